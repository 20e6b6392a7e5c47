/*
 * Connects AdWords conversion tracking to the native extension context. The constructor registers
 * the callable names. initContext reads the "GoogleConversionID" property and turns on automated
 * usage reporting. reportConversion forwards one conversion. The ID is read only in initContext,
 * so calls that run before it see a null ID.
 */
package com.lantatra.adwords;

import android.content.SharedPreferences;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.mivofen.ane.Context;
import com.mivofen.ane.Extension;

public class AdWords extends Context {
    private static final String LAST_RECORDED_VERSION_KEY = "last_recorded_app_version";

    private SharedPreferences prefs;
    private String conversionId;

    public AdWords() {
        registerFunction("reportConversion");
        registerFunction("_onActivate");
        registerFunction("_onDeactivate");
    }

    @Override
    protected void initContext() {
        prefs = getActivity().getPreferences(0);
        conversionId = getProperty("GoogleConversionID");
        Extension.debug("Google conversion tracking ID: %s", conversionId);
        _onActivate();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void reportConversion(String label, String value, Boolean repeat) {
        // A missing ID only logs a warning, and the call still reaches the reporter with a null
        // ID.
        if (conversionId == null) {
            Extension.warn("Google conversion tracking not initialized");
        }
        Extension.debug("reporting conversion (%s, %s, %s, %b)", conversionId, label, value, repeat);
        // The label, value and repeat arguments pass to the reporter unchanged, together with the
        // current activity.
        AdWordsConversionReporter.reportWithConversionId(getActivity(), conversionId, label, value, repeat);
    }

    public void _onActivate() {
        if (conversionId == null) {
            Extension.warn("Google conversion tracking not initialized");
        }
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getActivity(), conversionId);
    }

    public void _onDeactivate() {}
}
