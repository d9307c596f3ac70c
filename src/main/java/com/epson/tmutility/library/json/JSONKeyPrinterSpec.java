/*
 * Builds the slash-delimited paths for the "PrinterSpec" section in four groups: Product (identity
 * and firmware), Device (attached units and switches), Spec (head, paper, language, Bluetooth
 * security level) and Interface (ports). Each nested getKey calls its parent's getKey and appends
 * the separator and its own segment, so a path is rebuilt on every call, e.g.
 * Spec.HeadDot.getKey() gives "PrinterSpec/Spec/HeadDot". Renaming a parent segment changes every
 * key beneath it. Some getKey methods are package-private and can be called only within this
 * package.
 */
package com.epson.tmutility.library.json;

public class JSONKeyPrinterSpec {

    /**
     * The root segment has no separator before it; every other key in this class begins with
     * "PrinterSpec/".
     */
    public static String getKey() {
        return "PrinterSpec";
    }

    /**
     * 基本情報（PrinterSpec＞Product）
     */
    public static class Product {

        /**
         * Gives "PrinterSpec/Product", the parent of the identity and firmware keys below.
         */
        public static String getKey() {
            return JSONKeyPrinterSpec.getKey() + JSONKey.getSeparator() + "Product";
        }

        /**
         * プリンター名
         */
        public static class ProductName {

            /**
             * Resolves through Product.getKey() to "PrinterSpec/Product/ProductName".
             */
            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "ProductName";
            }

        }

        /**
         * プリンタータイプ
         */
        public static class TypeName {

            /**
             * Gives "PrinterSpec/Product/TypeName", a leaf with no children.
             */
            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "TypeName";
            }

        }

        /**
         * A Product-level leaf whose key is "PrinterSpec/Product/NormalID".
         */
        public static class NormalID {

            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "NormalID";
            }

        }

        /**
         * A separate leaf, "PrinterSpec/Product/NormalID36"; its key is its own segment and is not
         * derived from NormalID's.
         */
        public static class NormalID36 {

            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "NormalID36";
            }

        }

        /**
         * シリアルNo.
         */
        public static class SerialNo {

            /**
             * Gives "PrinterSpec/Product/SerialNo".
             */
            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "SerialNo";
            }

        }

        /**
         * Unlike its public siblings, getKey here is package-private, so callers outside this
         * package cannot reach "PrinterSpec/Product/Manufacture".
         */
        static public class Manufacture {
            static String getKey() {
                // The local variable holds the same concatenation that the sibling classes return
                // directly.
                String key = Product.getKey() + JSONKey.getSeparator() + "Manufacture";
                return key;
            }
        }

        /**
         * プリンターファームウェアバージョン
         */
        public static class PrinterFirmVersion {

            /**
             * Gives "PrinterSpec/Product/PrinterFirmVersion".
             */
            public static String getKey() {
                return Product.getKey() + JSONKey.getSeparator() + "PrinterFirmVersion";
            }

        }

    }

    /**
     * デバイス情報（PrinterSpec＞Device）
     */
    public static class Device {

        /**
         * Gives "PrinterSpec/Device"; every Device child below appends one segment to this.
         */
        public static String getKey() {
            return JSONKeyPrinterSpec.getKey() + JSONKey.getSeparator() + "Device";
        }

        /**
         * UIBモジュール
         */
        public static class UIBModule {

            /**
             * Gives "PrinterSpec/Device/UIBModule", distinct from Interface.UIB, which is
             * "PrinterSpec/Interface/UIB".
             */
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "UIBModule";
            }

        }

        /**
         * DIP Switch1
         */
        public static class DipSwitch1 {

            /**
             * DipSwitch1 and DipSwitch2 are separate leaves, "PrinterSpec/Device/DipSwitch1" and
             * "PrinterSpec/Device/DipSwitch2".
             */
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "DipSwitch1";
            }

        }

        /**
         * DIP Switch2
         */
        public static class DipSwitch2 {

            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "DipSwitch2";
            }

        }

        /**
         * 無線LANモジュール
         */
        public static class WiFiModule {

            /**
             * The segment is "Wi-FiModule", with a hyphen the class name lacks, so the key text
             * follows the JSON field and not the Java identifier.
             */
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "Wi-FiModule";
            }

        }

        /**
         * お客様表示器
         */
        public static class CustomerDisplay {
            public static String getKey() {
                // Gives "PrinterSpec/Device/CustomerDisplay".
                return Device.getKey() + JSONKey.getSeparator() + "CustomerDisplay";
            }
        }

        /**
         * オートカッター
         */
        public static class AutoCutter {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "AutoCutter";
            }
        }

        /**
         * スリップ搬送ユニット
         */
        public static class SlipUnit {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "SlipUnit";
            }
        }

        /**
         * 裏印字ユニット
         */
        public static class EndorsementUnit {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "EndorsementUnit";
            }
        }

        /**
         * バリデーションユニット
         */
        public static class ValidationUnit {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "ValidationUnit";
            }
        }

        /**
         * 磁気インク文字認識(MICR)ユニット
         */
        public static class MICRUnit {
            public static String getKey() {
                // Gives "PrinterSpec/Device/MICRUnit".
                return Device.getKey() + JSONKey.getSeparator() + "MICRUnit";
            }
        }

        /**
         * 内部ブザー
         */
        public static class InternalBuzzer {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "InternalBuzzer";
            }
        }

        /**
         * ニアエンドセンサー
         */
        public static class NearEndSensor {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "NearEndSensor";
            }
        }

        /**
         * FIX型58ミリ幅
         */
        public static class FIX58mmWidth {
            public static String getKey() {
                // Gives "PrinterSpec/Device/FIX58mmWidth".
                return Device.getKey() + JSONKey.getSeparator() + "FIX58mmWidth";
            }
        }

        /**
         * ブラックマークセンサー
         */
        public static class BlackMarkSensor {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "BlackMarkSensor";
            }
        }

        /**
         * 巻取り機構
         */
        public static class TakeupDevice {
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "TakeupDevice";
            }
        }

        /**
         * 接続中のプリンター
         */
        public static class ConnectedPrinter {
            /**
             * Gives "PrinterSpec/Device/ConnectedPrinter", a different path from
             * JSONKeyHubBox.ConnectedPrinter, which resolves to
             * "TMUtility/HubBox/ConnectedPrinter" despite the shared class name.
             */
            public static String getKey() {
                return Device.getKey() + JSONKey.getSeparator() + "ConnectedPrinter";
            }
        }

    }

    /**
     * 仕様情報（PrinterSpec＞Spec）
     */
    public static class Spec {

        /**
         * Gives "PrinterSpec/Spec"; the head, paper, language and Bluetooth keys extend it.
         */
        public static String getKey() {
            return JSONKeyPrinterSpec.getKey() + JSONKey.getSeparator() + "Spec";
        }

        /**
         * プリントヘッド
         */
        public static class Head {

            /**
             * Package-private, so "PrinterSpec/Spec/Head" can be built only inside this package.
             */
            static String getKey() {
                return Spec.getKey() + JSONKey.getSeparator() + "Head";
            }

        }

        /**
         * ヘッドドット数
         */
        public static class HeadDot {

            /**
             * Gives "PrinterSpec/Spec/HeadDot", a sibling of Head rather than a child of it.
             */
            public static String getKey() {
                return Spec.getKey() + JSONKey.getSeparator() + "HeadDot";
            }

        }

        /**
         * Also a direct child of Spec: "PrinterSpec/Spec/HeadDpi", not
         * "PrinterSpec/Spec/Head/HeadDpi".
         */
        public static class HeadDpi {

            public static String getKey() {
                return Spec.getKey() + JSONKey.getSeparator() + "HeadDpi";
            }

        }


        /**
         * 用紙幅
         */
        public static class PaperWidth {

            public static String getKey() {
                // Gives "PrinterSpec/Spec/PaperWidth".
                return Spec.getKey() + JSONKey.getSeparator() + "PaperWidth";
            }

        }

        /**
         * プリンター言語
         */
        public static class Language {

            public static String getKey() {
                return Spec.getKey() + JSONKey.getSeparator() + "Language";
            }

        }

        /**
         * Bluetoothセキュリティレベル
         */
        public static class BluetoothSecurityLevel {

            /**
             * Gives "PrinterSpec/Spec/BluetoothSecurityLevel"; the fields below are the values
             * expected at that path.
             */
            public static String getKey() {
                return Spec.getKey() + JSONKey.getSeparator() + "BluetoothSecurityLevel";
            }

            /**
             * The four values are plain text with casing as written here.
             */
            public static String kLow           = "Low";
            public static String kMiddle        = "Middle";
            public static String kHigh          = "High";
            public static String kCustomized    = "Customized";

        }

    }

    /**
     * IF情報（PrinterSpec＞Interface）
     */
    public static class Interface {

        /**
         * Gives "PrinterSpec/Interface"; each port class below appends its own segment.
         */
        public static String getKey() {
            return JSONKeyPrinterSpec.getKey() + JSONKey.getSeparator() + "Interface";
        }

        /**
         * USB
         */
        public static class USB {

            /**
             * Package-private like Head, so "PrinterSpec/Interface/USB" is built only within this
             * package.
             */
            static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "USB";
            }

        }

        /**
         * ネットワーク
         */
        public static class Network {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Network";
            }

        }

        /**
         * Bluetooth
         */
        public static class Bluetooth {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Bluetooth";
            }

        }


        /**
         * シリアル
         */
        public static class Serial {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Serial";
            }

        }

        /**
         * パラレル
         */
        public static class Parallel {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Parallel";
            }

        }

        /**
         * UIB
         */
        public static class UIB {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "UIB";
            }

        }

        /**
         * Ethernet
         */
        public static class Ethernet {

            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Ethernet";
            }

        }

        /**
         * Wi-Fi
         */
        public static class WiFi {

            /**
             * The segment is "Wi-Fi", giving "PrinterSpec/Interface/Wi-Fi", while
             * Device.WiFiModule uses "Wi-FiModule".
             */
            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "Wi-Fi";
            }

        }

        /**
         * EXUSB
         */
        public static class EXUSB {

            /**
             * Gives "PrinterSpec/Interface/EXUSB", separate from the USB key.
             */
            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "EXUSB";
            }

        }

        /**
         * USB-PD
         */
        public static class USB_PD {

            /**
             * The underscore in the class name becomes a hyphen in the key:
             * "PrinterSpec/Interface/USB-PD".
             */
            public static String getKey() {
                return Interface.getKey() + JSONKey.getSeparator() + "USB-PD";
            }

        }
    }
}
