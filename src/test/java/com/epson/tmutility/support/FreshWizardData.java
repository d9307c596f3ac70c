/*
 * Clears the two wizard data holders both before and after each test. Because ExternalResource
 * runs after() even when the test fails, nothing one test gathered reaches the next.
 */
package com.epson.tmutility.support;

import com.epson.tmutility.wifisetupwizard.common.NetworkSettingData;
import com.epson.tmutility.wifisetupwizard.networksettings.NetworkSettingTestPrintData;

import org.junit.rules.ExternalResource;

/** The setup wizards keep what they gather in process-wide objects: each test starts with none, as a fresh app, and leaves none behind. */
public class FreshWizardData extends ExternalResource {
    @Override
    protected void before() {
        forget();
    }

    @Override
    protected void after() {
        forget();
    }

    private static void forget() {
        NetworkSettingData.clearInstance();
        NetworkSettingTestPrintData.clearInstance();
    }
}
