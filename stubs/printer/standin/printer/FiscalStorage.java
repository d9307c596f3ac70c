// Stand-in printer (a device, not rebuilt): the fiscal storage (TSE) behind FS ( P 49, a plain one that answers the JSON
// functions the app relays, with its admin PIN, PUK, secret key, retry counts and data to export kept in PrinterState.
package standin.printer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys: tse.pin (12345), tse.puk (123456), tse.secret (the host's secret key, SECRETKY), tse.pinRetries and
 * tse.pukRetries (3 each), tse.data (what an export gives, deleted when an export is finalised with deleteData),
 * tse.health (PASS). The admin user is "Administrator"; a login and a host authentication answer the hash of the last
 * challenge and the secret key.
 */
final class FiscalStorage {
    private static final String ADMIN = "Administrator";
    private static final int RETRIES = 3;
    private static final int CHUNK = 256;

    private final PrinterState state;
    private String challenge;
    private boolean admin;
    private boolean host;
    private byte[] export;
    private int exported;

    FiscalStorage(PrinterState state) {
        this.state = state;
    }

    /** Answers one request {"function":..., "input":{...}} with {"result":..., "output":{...}}. */
    @SuppressWarnings("unchecked")
    synchronized String answer(String request) {
        Map<String, Object> output = new LinkedHashMap<>();
        String result;
        try {
            Map<String, Object> json = (Map<String, Object>) Json.parse(request);
            Map<String, Object> input = json.get("input") instanceof Map ? (Map<String, Object>) json.get("input") : Map.of();
            result = run(String.valueOf(json.get("function")), input, output);
        } catch (IllegalArgumentException | ClassCastException e) {
            result = "JSON_ERROR_INVALID_JSON_FORMAT";
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("result", result);
        response.put("output", output);
        return Json.write(response);
    }

    private String run(String function, Map<String, Object> input, Map<String, Object> output) {
        switch (function) {
            case "GetStorageInfo" -> output.put("smartInformation", smartInformation());
            case "GetChallenge" -> {
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                challenge = Base64.getEncoder().encodeToString(random);
                output.put("challenge", challenge);
            }
            case "AuthenticateUserForAdmin" -> {
                if (!hashMatches(input)) {
                    return "OTHER_ERROR_HOST_AUTHENTICATION_FAILED";
                }
                if (!ADMIN.equals(input.get("userId"))) {
                    return "OTHER_ERROR_INVALID_ADMIN_USER_ID";
                }
                String failed = checkSecret("tse.pin", "12345", "tse.pinRetries", input.get("pin"), output);
                if (failed != null) {
                    return failed;
                }
                admin = true;
            }
            case "LogOutForAdmin" -> admin = false;
            case "AuthenticateHost" -> {
                if (!hashMatches(input)) {
                    return "OTHER_ERROR_HOST_AUTHENTICATION_FAILED";
                }
                host = true;
            }
            case "DeauthenticateHost" -> host = false;
            case "UnblockUserForAdmin" -> {
                if (!host) {
                    return "OTHER_ERROR_HOST_AUTHENTICATION_FAILED";
                }
                Object newPin = input.get("newPin");
                if (!(newPin instanceof String pin) || !pin.matches("[0-9]{5}")) {
                    return "TSE1_ERROR_TSE_INVALID_PARAMETER";
                }
                String failed = checkSecret("tse.puk", "123456", "tse.pukRetries", input.get("puk"), output);
                if (failed != null) {
                    return failed;
                }
                state.set("tse.pin", pin);
                state.set("tse.pinRetries", String.valueOf(RETRIES));
            }
            case "UpdateTime" -> {
                if (!admin) {
                    return "TSE1_ERROR_AUTHENTICATION_FAILED";
                }
            }
            case "ArchiveExport", "ExportFilteredByTransactionNumberInterval", "ExportFilteredByPeriodOfTime" -> {
                if (!admin) {
                    return "TSE1_ERROR_AUTHENTICATION_FAILED";
                }
                byte[] data = state.get("tse.data", "").getBytes(StandardCharsets.UTF_8);
                if (data.length == 0) {
                    return "TSE1_ERROR_EXPORT_NO_DATA_AVAILABLE";
                }
                export = data;
                exported = 0;
                if (function.equals("ArchiveExport")) {
                    output.put("tarExportSize", new Json.Number(String.valueOf(data.length)));
                }
            }
            case "GetExportData" -> {
                if (export == null) {
                    return "OTHER_ERROR_PARAMETER_MISMATCH";
                }
                int end = Math.min(export.length, exported + CHUNK);
                output.put("exportData", Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(export, exported, end)));
                exported = end;
                output.put("exportStatus", end == export.length ? "EXPORT_COMPLETE" : "EXPORT_INCOMPLETE");
            }
            case "FinalizeExport" -> {
                if (export != null && exported == export.length && Boolean.TRUE.equals(input.get("deleteData"))) {
                    state.set("tse.data", "");
                }
                export = null;
            }
            case "CancelExport" -> export = null;
            default -> {
                return "JSON_ERROR_INVALID_PARAMETER_RANGE";
            }
        }
        return "EXECUTION_OK";
    }

    /** Compares a PIN or PUK, counting down its retries; null when it matches. */
    private String checkSecret(String key, String initial, String retriesKey, Object given, Map<String, Object> output) {
        int retries = Integer.parseInt(state.get(retriesKey, String.valueOf(RETRIES)));
        if (retries == 0) {
            return "TSE1_ERROR_AUTHENTICATION_PIN_BLOCKED";
        }
        if (!state.get(key, initial).equals(given)) {
            state.set(retriesKey, String.valueOf(retries - 1));
            output.put("remainingRetries", new Json.Number(String.valueOf(retries - 1)));
            return "TSE1_ERROR_AUTHENTICATION_FAILED";
        }
        state.set(retriesKey, String.valueOf(RETRIES));
        return null;
    }

    /** The hash in input is Base64(SHA-256(last challenge + secret key)). */
    private boolean hashMatches(Map<String, Object> input) {
        if (challenge == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((challenge + state.get("tse.secret", "SECRETKY")).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest).equals(input.get("hash"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> smartInformation() {
        String health = state.get("tse.health", "PASS");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tseHealth", health);
        info.put("isReplacementNeeded", !health.equals("PASS"));
        info.put("remainingTenYearsDataRetention", new Json.Number("98"));
        info.put("spareBlockStatus", status(health, "remainingSpareBlocks", "97"));
        info.put("eraseLifetimeStatus", status(health, "remainingEraseCounts", "99"));
        info.put("dataIntegrity", status(health, "uncorrectableECCErrors", "0"));
        return info;
    }

    private static Map<String, Object> status(String health, String key, String value) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("healthStatus", health);
        status.put(key, new Json.Number(value));
        return status;
    }
}
