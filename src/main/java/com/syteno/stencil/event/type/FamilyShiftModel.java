/*
 * Mutable pair of a family id and a family name, handed to FamilyShiftEvent listeners; the fields
 * are package-private, so code in the same package can also set them directly.
 */
package com.syteno.stencil.event.type;

public class FamilyShiftModel {

    long   familyId;
    String familyName;

    public FamilyShiftModel(long familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
