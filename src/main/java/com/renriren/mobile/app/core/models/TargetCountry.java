/*
 * Builds the sorted country names the app offers, limited to the enum's codes: getCountries scans
 * every available locale, keeps those whose country code matches one of them, takes each name in
 * the default display language and drops null or empty names.
 */
package com.renriren.mobile.app.core.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public enum TargetCountry {
    USA("US"),
    CANADA("CA");

    private final String countryCode;

    TargetCountry(String code) {
        this.countryCode = code;
    }

    public static List<String> getTargetCountryCodes() {
        List<String> values = new ArrayList<>();
        for (TargetCountry country : TargetCountry.values()) {
            values.add(country.countryCode);
        }
        return values;
    }

    public static ArrayList<String> getCountries() {
        Locale[] locales = Locale.getAvailableLocales();
        List<String> targetCountryCodes = getTargetCountryCodes();
        ArrayList<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getCountry();

            if (targetCountryCodes.contains(country)) {
                countries.add(locale.getDisplayCountry());
            }
        }
        countries.removeAll(Arrays.asList(null, ""));

        // remove duplicate country names
        HashSet<String> hs = new HashSet<>();
        // Several locales can share one country, as en_US and es_US both report US, so names
        // repeat; the set drops the repeats and the sort then restores an order the set does not
        // keep.
        hs.addAll(countries);
        countries.clear();
        countries.addAll(hs);
        Collections.sort(countries);
        return countries;
    }
}
