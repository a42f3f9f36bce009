/*
 * Builds a map from ISO country code to dialling code once, when the class loads, out of a flat
 * array. Two readers use that data: one looks up the device's country through TelephonyManager,
 * and the other builds a name-sorted list of Country entries. The static block and getCountryNames
 * walk the same array in steps of two, so the array's order defines the pairing.
 */
package com.zalriren.snaphomework.constants;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zalriren.snaphomework.models.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Dialling codes of the countries, by ISO code, and the country of this device. */
public class CountryCodes {
    /**
     * The entries alternate between ISO code and dialling code. The length must stay even, because
     * each loop reads CODES[i + 1] and an odd length would throw ArrayIndexOutOfBoundsException.
     * Dialling codes repeat across countries: "US" and "CA" both give "+1", and "KZ" and "RU" both
     * give "+7".
     */
    private static final String[] CODES = {
            "AF", "+93", "AL", "+355", "DZ", "+213", "AS", "+1684", "AD", "+376", "AO", "+244",
            "AI", "+1264", "AG", "+1268", "AR", "+54", "AM", "+374", "AW", "+297", "AU", "+61",
            "AT", "+43", "AZ", "+994", "BS", "+1242", "BH", "+973", "BD", "+880", "BB", "+1246",
            "BY", "+375", "BE", "+32", "BZ", "+501", "BJ", "+229", "BM", "+1441", "BT", "+975",
            "BO", "+591", "BA", "+387", "BW", "+267", "BR", "+55", "BN", "+673", "BG", "+359",
            "BF", "+226", "BI", "+257", "KH", "+855", "CM", "+237", "CA", "+1", "CV", "+238",
            "KY", "+1345", "CF", "+236", "TD", "+235", "CL", "+56", "CN", "+86", "CO", "+57",
            "KM", "+269", "CG", "+242", "CD", "+243", "CK", "+682", "CR", "+506", "CI", "+225",
            "HR", "+385", "CU", "+53", "CY", "+357", "CZ", "+420", "DK", "+45", "DJ", "+253",
            "DM", "+1767", "DO", "+1809", "EC", "+593", "EG", "+20", "SV", "+503", "GQ", "+240",
            "ER", "+291", "EE", "+372", "SZ", "+268", "ET", "+251", "FK", "+500", "FO", "+298",
            "FJ", "+679", "FI", "+358", "FR", "+33", "GF", "+594", "PF", "+689", "GA", "+241",
            "GM", "+220", "GE", "+995", "DE", "+49", "GH", "+233", "GI", "+350", "GR", "+30",
            "GL", "+299", "GD", "+1473", "GP", "+590", "GU", "+1671", "GT", "+502", "GN", "+224",
            "GW", "+245", "GY", "+592", "HT", "+509", "HN", "+504", "HK", "+852", "HU", "+36",
            "IS", "+354", "IN", "+91", "ID", "+62", "IR", "+98", "IQ", "+964", "IE", "+353",
            "IL", "+972", "IT", "+39", "JM", "+1876", "JP", "+81", "JO", "+962", "KZ", "+7",
            "KE", "+254", "KI", "+686", "KP", "+850", "KR", "+82", "KW", "+965", "KG", "+996",
            "LA", "+856", "LV", "+371", "LB", "+961", "LS", "+266", "LR", "+231", "LY", "+218",
            "LI", "+423", "LT", "+370", "LU", "+352", "MO", "+853", "MG", "+261", "MW", "+265",
            "MY", "+60", "MV", "+960", "ML", "+223", "MT", "+356", "MH", "+692", "MQ", "+596",
            "MR", "+222", "MU", "+230", "MX", "+52", "FM", "+691", "MD", "+373", "MC", "+377",
            "MN", "+976", "ME", "+382", "MS", "+1664", "MA", "+212", "MZ", "+258", "MM", "+95",
            "NA", "+264", "NR", "+674", "NP", "+977", "NL", "+31", "NC", "+687", "NZ", "+64",
            "NI", "+505", "NE", "+227", "NG", "+234", "MK", "+389", "NO", "+47", "OM", "+968",
            "PK", "+92", "PW", "+680", "PS", "+970", "PA", "+507", "PG", "+675", "PY", "+595",
            "PE", "+51", "PH", "+63", "PL", "+48", "PT", "+351", "PR", "+1787", "QA", "+974",
            "RE", "+262", "RO", "+40", "RU", "+7", "RW", "+250", "KN", "+1869", "LC", "+1758",
            "VC", "+1784", "WS", "+685", "SM", "+378", "ST", "+239", "SA", "+966", "SN", "+221",
            "RS", "+381", "SC", "+248", "SL", "+232", "SG", "+65", "SK", "+421", "SI", "+386",
            "SB", "+677", "SO", "+252", "ZA", "+27", "SS", "+211", "ES", "+34", "LK", "+94",
            "SD", "+249", "SR", "+597", "SE", "+46", "CH", "+41", "SY", "+963", "TW", "+886",
            "TJ", "+992", "TZ", "+255", "TH", "+66", "TL", "+670", "TG", "+228", "TO", "+676",
            "TT", "+1868", "TN", "+216", "TR", "+90", "TM", "+993", "TC", "+1649", "TV", "+688",
            "UG", "+256", "UA", "+380", "AE", "+971", "GB", "+44", "US", "+1", "UY", "+598",
            "UZ", "+998", "VU", "+678", "VE", "+58", "VN", "+84", "VG", "+1284", "VI", "+1340",
            "YE", "+967", "ZM", "+260", "ZW", "+263"
    };

    /** ISO country code (upper case) to dialling code, e.g. "IN" to "+91". */
    public static final HashMap<String, String> country2phone = new HashMap<>();

    static {
        // If an ISO code appeared twice, the later dialling code would win, because put replaces
        // the earlier value.
        for (int i = 0; i < CODES.length; i += 2) country2phone.put(CODES[i], CODES[i + 1]);
    }

    /** The dialling code of the SIM's or network's country, or "" when the device tells none. */
    public static String getCountryCode(Context context) {
        String iso = "";
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // The SIM's country is tried first; the network's country is used only when the
                // SIM reports null or an empty string.
                iso = manager.getSimCountryIso();
                if (iso == null || iso.isEmpty()) iso = manager.getNetworkCountryIso();
            }
        }
        // TelephonyManager reports ISO codes in lower case such as "in", so the key is upper-cased
        // with Locale.ENGLISH to match the table whatever the device locale; "in" becomes "IN" and
        // finds its entry.
        String code = iso == null ? null : country2phone.get(iso.toUpperCase(Locale.ENGLISH));
        // An unknown country, a null context or a missing service all give "" instead of null.
        return code == null ? "" : code;
    }

    /** Every country with its name, sorted by name. */
    public static List<Country> getCountryNames() {
        List<Country> countries = new ArrayList<>();
        // Names come from Locale's English display name for each ISO code, so they do not follow
        // the device language; the table itself supplies only the code and the dialling code.
        for (int i = 0; i < CODES.length; i += 2)
            countries.add(new Country(new Locale("", CODES[i]).getDisplayCountry(Locale.ENGLISH), CODES[i], CODES[i + 1]));
        // Sorts by name without regard to case; countries with equal names keep their table order
        // because Collections.sort is stable. Each call builds and returns a new list.
        Collections.sort(countries, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return countries;
    }
}
