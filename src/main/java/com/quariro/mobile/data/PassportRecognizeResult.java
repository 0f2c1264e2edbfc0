package com.quariro.mobile.data;

import java.util.Map;

/**
 * The fields of a passport's machine-readable zone (ICAO 9303, two lines of 44) as the engine read
 * them; the "Verified" values say whether each check digit matched ("true"/"false").
 */
public class PassportRecognizeResult {
    private final Map<String, String> fields;

    public PassportRecognizeResult(Map<String, String> fields) {
        this.fields = fields;
    }

    private String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    public String getPassportType() {
        return get("DOCUMENT");
    }

    public String getIssueCountry() {
        return get("ISSUER");
    }

    public String getLastName() {
        return get("SURNAME");
    }

    public String getGivenName() {
        return get("GIVEN");
    }

    public String getPassportKrName() {
        return get("KRNAME");
    }

    public String getPassportNumber() {
        return get("NUMBER");
    }

    public String getPassportNumberVerified() {
        return get("NUMBER_OK");
    }

    public String getNationality() {
        return get("NATIONALITY");
    }

    public String getDateOfBirth() {
        return get("BIRTH");
    }

    public String getDateOfBirthVerified() {
        return get("BIRTH_OK");
    }

    public String getPassportSex() {
        return get("SEX");
    }

    public String getPassportExpireDate() {
        return get("EXPIRY");
    }

    public String getPassportExpireDateVerified() {
        return get("EXPIRY_OK");
    }

    public String getPassportPersonalNumber() {
        return get("PERSONAL");
    }

    public String getPassportPersonalNumberVerifed() {
        return get("PERSONAL_OK");
    }

    public String getPassportChecksumVerified() {
        return get("COMPOSITE_OK");
    }
}
