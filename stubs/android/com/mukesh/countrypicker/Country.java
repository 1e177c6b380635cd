// Replaces the country picker library's country (not served): the ISO code and display name, listed
// from java.util.Locale.
package com.mukesh.countrypicker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class Country {
    private final String code;
    private final String name;

    Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static List<Country> getAllCountries() {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
        }
        return countries;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static final class NameComparator implements Comparator<Country> {
        @Override
        public int compare(Country a, Country b) {
            return a.name.compareTo(b.name);
        }
    }
}
