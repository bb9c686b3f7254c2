/*
 * Mutable list entry holding a name, index letter, id, parent id, child flag, level, icon and
 * country-code data, sortable by name and then by id.
 */
package com.prirator.typ.module;

public class Categories implements Comparable<Categories> {
    private String mName;
    private String mIndexChar;
    private String mId;
    private String mFid;
    private String mHas_son;
    private int mIcon;
    private String countryCode;
    private String countryCodeValue;
    private int mCountryPicId;
    private String mLevel;


    public String getCountryCodeValue() {
        return countryCodeValue;
    }

    public void setCountryCodeValue(String countryCodeValue) {
        this.countryCodeValue = countryCodeValue;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryPicId() {
        return mCountryPicId;
    }

    public void setCountryPicId(int mCountryPicId) {
        this.mCountryPicId = mCountryPicId;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String mLevel) {
        this.mLevel = mLevel;
    }

    /**
     * Some accessors keep the m prefix in their names and others drop it (id, level, country
     * picture id), so callers must use the exact method names.
     */
    public String getmFid() {
        return mFid;
    }

    public void setmFid(String mFid) {
        this.mFid = mFid;
    }

    public String getmHas_son() {
        return mHas_son;
    }

    /**
     * The flag is kept as a String, and nothing in this class reads or interprets it.
     */
    public void setmHas_son(String mHas_son) {
        this.mHas_son = mHas_son;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getmIndexChar() {
        return mIndexChar;
    }

    public void setmIndexChar(String mIndexChar) {
        this.mIndexChar = mIndexChar;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    /**
     * Sorts by name and breaks ties by id, so entries that share a name still get a fixed order.
     * Both names, and on a tie both ids, must be non-null, or String.compareTo throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Categories another) {
        int result = this.getmName().compareTo(another.getmName());
        if (result == 0) {
            return this.getId().compareTo(another.getId());
        }
        return result;
    }
}
