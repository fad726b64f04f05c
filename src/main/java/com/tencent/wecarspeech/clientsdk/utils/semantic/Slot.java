/*
 * Models one semantic slot mapped by Gson from JSON: a type, a name, a slot_struct code, a generic
 * values list and an optional selection result. The typed readers each cast the first element of
 * values to one nested value class. If the list is null or empty, or the element is of another
 * class, they log and return null instead of throwing. The isX checks pair a non-empty list with a
 * matching slot_struct code from SemanticHelper. The string helpers build on the readers and turn
 * a missing value into an empty string.
 */
package com.tencent.wecarspeech.clientsdk.utils.semantic;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.tencent.wecarspeech.clientsdk.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type the values list is declared with; the readers cast elements to the nested
 * classes at runtime, so only elements that really are instances of those classes can be read
 * through them.
 */
@Keep
public class Slot<T> {
    @SerializedName("type")
    private String mType;

    @SerializedName("name")
    private String mName;

    /**
     * Only index 0 is read by the single-value readers; getAllEntityText is the one method that
     * walks every element.
     */
    @SerializedName("values")
    private List<T> mValues;

    /**
     * Code naming which value class the slot holds, compared with SemanticHelper constants; as a
     * primitive int it is 0 when the JSON has no slot_struct key.
     */
    @SerializedName("slot_struct")
    private int mSlotStruct;

    /**
     * Null when the JSON carries no selectResult; nothing in Slot reads it apart from the getter.
     */
    @SerializedName("selectResult")
    private SelectResult mSelectResult;

    private static final String TAG = "Slot";

    public Slot() {
    }

    /**
     * Base of every value class here, carrying only original_text, which each subclass inherits,
     * so getOriginalText works whichever subclass sits at index 0.
     */
    @Keep
    public class SlotValue {

        @SerializedName("original_text")
        private String mOriginalText;

        public String getOriginalText() {
            return mOriginalText;
        }
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    /**
     * Any SlotValue subclass passes the cast in getValue, so the logged "" fallback only comes
     * from a null or empty list or a non-SlotValue element; a null original_text is returned as
     * null, not "".
     */
    public String getOriginalText() {
        SlotValue value = getValue();
        if (null != value) {
            return value.getOriginalText();
        } else {
            LogUtils.d(TAG, "can't find original text");
            return "";
        }
    }

    /**
     * Returns the first value's text only when it is an Entity; for example, a Location at index 0
     * fails the cast inside getEntity, which yields null, so this returns "".
     */
    public String getEntityText() {
        Entity entity = getEntity();
        if (null != entity) {
            return entity.getText();
        } else {
            LogUtils.d(TAG, "can't find entity text");
            return "";
        }
    }

    /**
     * Unlike the single-value helpers, returns null rather than "" when there are no values. Every
     * element must be an Entity: [Entity "a", Entity "b"] gives ["a", "b"], but [Entity "a",
     * Location] fails the cast on the second element and the whole call returns null, never a
     * partial list. A null element also ends in null through the caught NullPointerException.
     */
    public List<String> getAllEntityText() {
        if (!hasValue()) {
            LogUtils.d(TAG, "can't find entity text");
            return null;
        }

        List<String> textList = new ArrayList<>();
        for (T each : mValues) {
            try {
                textList.add(((Entity) each).getText());
            } catch (Exception e) {
                LogUtils.e(TAG, "getEntity Exception : " + e.getMessage());
                return null;
            }
        }

        return textList;
    }

    /**
     * Returns the first value's city when it is a Location, otherwise ""; a Location with no city
     * gives null, not "".
     */
    protected String getCity() {
        Location loc = getLocation();
        if (null != loc) {
            return loc.getCity();
        } else {
            LogUtils.d(TAG, "can't find city");
            return "";
        }
    }

    /**
     * Returns the date string from the first value's datetime when that value is a Date.
     */
    protected String getDate() {
        Date date = getDateValue();
        // Date.getDate() reads datetime without a check, so a Date without one (an interval, say)
        // takes the fallback too.
        if (null != date && null != date.getDatetime()) {
            return date.getDate();
        } else {
            LogUtils.d(TAG, "can't find date");
            return "";
        }
    }

    /**
     * Returns the first value's integer string when it is a Number, otherwise "".
     */
    protected String getInteger() {
        Number num = getNumber();
        if (null != num) {
            return num.getInteger();
        } else {
            LogUtils.d(TAG, "can't find integer");
            return "";
        }
    }

    /**
     * True only when there is at least one value and the name matches; name must be non-null
     * because equals is called on it, while a null mName simply gives false.
     */
    protected boolean hasValue(String name) {
        return hasValue() && name.equals(mName);
    }

    /**
     * Each isX check needs both a non-empty list and the matching code, so a slot whose
     * slot_struct matches but whose values are null or empty reports false.
     */
    protected boolean isEntity() {
        return hasValue() && SemanticHelper.SLOT_TYPE_ENTITY == mSlotStruct;
    }

    protected boolean isLocation() {
        return hasValue() && SemanticHelper.SLOT_TYPE_LOCATION == mSlotStruct;
    }

    protected boolean isDate() {
        return hasValue() && SemanticHelper.SLOT_TYPE_DATE == mSlotStruct;
    }

    protected boolean isNumber() {
        return hasValue() && SemanticHelper.SLOT_TYPE_NUMBER == mSlotStruct;
    }

    protected boolean isUnit() {
        return hasValue() && SemanticHelper.SLOT_TYPE_UNIT == mSlotStruct;
    }

    /**
     * Pattern shared by every first-value reader: a null list (NullPointerException), an empty
     * list (IndexOutOfBoundsException) or an element of another class (ClassCastException) is
     * caught, logged and turned into null, so callers test for null instead of catching.
     */
    protected SlotValue getValue() {
        try {
            return (SlotValue) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getValue Exception : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the parsed selectResult as is, possibly null; unlike the value readers it does no
     * list check.
     */
    protected SelectResult getSelectResult() {
        return mSelectResult;
    }

    /**
     * Mirrors the selectResult JSON object; with no field initialisers, keys the JSON omits leave
     * the Java defaults false, 0 and null.
     */
    @Keep
    public class SelectResult {
        @SerializedName("all_no")
        private boolean all_no;
        @SerializedName("index")
        private int index;
        @SerializedName("indexes")
        private int[] indexes;
        @SerializedName("type")
        private int type;
        @SerializedName("value")
        private String value;

        public boolean getAllNo() {
            return all_no;
        }

        public int getIndex() {
            return index;
        }

        public int[] getIndexes() {
            return indexes;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    @Keep
    public class Entity extends SlotValue {

        @SerializedName("text")
        private String mText;

        public Entity() {
            super();
        }

        public String getText() {
            return mText;
        }
    }

    /**
     * Same null-on-failure cast as getValue, narrowed to Entity; getEntityText depends on it.
     */
    protected Entity getEntity() {
        try {
            return (Entity) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getEntity Exception : " + e.getMessage());
            return null;
        }
    }

    @Keep
    public class Location extends SlotValue {

        @SerializedName("city")
        private String mCity;

        @SerializedName("residual")
        private String mResidual;

        @SerializedName("country")
        private String mCountry;

        @SerializedName("district")
        private String mDistrict;

        @SerializedName("latitude")
        private int mLatitude;

        @SerializedName("longitude")
        private int mLongitude;

        @SerializedName("province")
        private String mProvince;

        @SerializedName("source")
        private int mSource;

        @SerializedName("street")
        private String mStreet;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("town")
        private String mTown;

        @SerializedName("village")
        private String mVillage;

        @SerializedName("text")
        private String mText;

        public Location() {
            super();
        }

        public String getCity() {
            return mCity;
        }

        public String getCountry() {
            return mCountry;
        }

        public String getDistrict() {
            return mDistrict;
        }

        public int getLatitude() {
            return mLatitude;
        }

        public int getLongitude() {
            return mLongitude;
        }

        public String getProvince() {
            return mProvince;
        }

        public String getResidual() {
            return mResidual;
        }

        public int getSource() {
            return mSource;
        }

        public String getStreet() {
            return mStreet;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getTown() {
            return mTown;
        }

        public String getVillage() {
            return mVillage;
        }

        public String getText() {
            return mText;
        }
    }

    /**
     * Null-on-failure cast of the first value to Location, used by getCity.
     */
    protected Location getLocation() {
        try {
            return (Location) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getLocation Exception : " + e.getMessage());
            return null;
        }
    }

    @Keep
    public class Date extends SlotValue {

        @SerializedName("type")
        private int mType;

        @SerializedName("datetime")
        private DateTime mDatetime;

        @SerializedName("interval")
        private Interval mInterval;

        @SerializedName("is_valid")
        private boolean mIsValid;

        @SerializedName("original_offset")
        private int mOriginalOffset;

        public Date() {
            super();
        }

        /**
         * Dereferences datetime with no null check, so a caller must first make sure datetime is
         * present, as Slot.getDate does.
         */
        public String getDate() {
            return mDatetime.getDate();
        }

        public int getType() {
            return mType;
        }

        public DateTime getDatetime() {
            return mDatetime;
        }

        public Interval getInterval() {
            return mInterval;
        }

        public boolean isValid() {
            return mIsValid;
        }

        public int getOriginalOffset() {
            return mOriginalOffset;
        }
    }

    /**
     * Null-on-failure cast of the first value to Date, used by Slot.getDate.
     */
    protected Date getDateValue() {
        try {
            return (Date) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDate Exception : " + e.getMessage());
            return null;
        }
    }

    @Keep
    public class Number extends SlotValue {
        public Number() {
            super();
        }

        @SerializedName("number_type")
        private int mNumberType = 0;
        @SerializedName("fraction")
        private String mFraction = "";
        @SerializedName("decimal")
        private String mDecimal = "";
        @SerializedName("integer")
        private String mInteger = "";
        @SerializedName("ordinal")
        private String mOrdinal = "";

        public String getInteger() {
            return mInteger;
        }

        public String getDecimal() {
            return mDecimal;
        }

        public int getNumberType() {
            return mNumberType;
        }

        public String getFraction() {
            return mFraction;
        }

        public String getOrdinal() {
            return mOrdinal;
        }
    }

    @Keep
    public static class Interval {
        @SerializedName("start")
        private DateTime mStart;

        @SerializedName("end")
        private DateTime mEnd;

        public DateTime getStart() {
            return mStart;
        }

        public DateTime getEnd() {
            return mEnd;
        }
    }

    @Keep
    public static class DateTime {
        @SerializedName("date")
        private String mDate;

        @SerializedName("time")
        private String mTime = "";

        @SerializedName("year")
        private int mYear = -1;

        @SerializedName("mon")
        private int mMon = -1;

        @SerializedName("day")
        private int mDay = -1;

        @SerializedName("week")
        private int mWeek = -1;

        @SerializedName("hour")
        private int mHour = -1;

        @SerializedName("min")
        private int mMin = -1;

        @SerializedName("sec")
        private int mSec = -1;

        @SerializedName("period_of_day")
        private int mPeriodOfDay = 0;

        @SerializedName("calendar_type_of_text")
        private int mCalendarTypeOfText = 0;

        @SerializedName("express_type")
        private int mExpressType = 0;

        public String getDate() {
            return mDate;
        }

        public String getTime() {
            return mTime;
        }

        public int getYear() {
            return mYear;
        }

        public int getMon() {
            return mMon;
        }

        public int getDay() {
            return mDay;
        }

        public int getWeek() {
            return mWeek;
        }

        public int getHour() {
            return mHour;
        }

        public int getMin() {
            return mMin;
        }

        public int getSec() {
            return mSec;
        }

        public int getPeriodOfDay() {
            return mPeriodOfDay;
        }

        public int getCalendarTypeOfText() {
            return mCalendarTypeOfText;
        }

        public int getExpressType() {
            return mExpressType;
        }
    }

    @Keep
    public class Unit extends SlotValue {

        @SerializedName("amount")
        private AmountBean mAmount;
        @SerializedName("lower_amount")
        private LowerAmountBean mLowerAmount;
        @SerializedName("original_offset")
        private int mOriginalOffset;
        @SerializedName("unit")
        private String mUnit;
        @SerializedName("unit_number_type")
        private int mUnitNumberType;
        @SerializedName("upper_amount")
        private UpperAmountBean mUpperAmount;

        public Unit() {
            super();
        }

        public AmountBean getAmount() {
            return mAmount;
        }

        /**
         * Reads amount's integer directly, so amount must be present or this throws
         * NullPointerException.
         */
        public String getAmountInteger() {
            return mAmount.getInteger();
        }

        public LowerAmountBean getLowerAmount() {
            return mLowerAmount;
        }

        public int getOriginalOffset() {
            return mOriginalOffset;
        }

        public String getUnit() {
            return mUnit;
        }

        public int getUnitNumberType() {
            return mUnitNumberType;
        }

        public UpperAmountBean getUpperAmount() {
            return mUpperAmount;
        }

        @Keep
        public class AmountBean {
            @SerializedName("decimal")
            private String mDecimal;
            @SerializedName("fraction")
            private String mFraction;
            @SerializedName("integer")
            private String mInteger;
            @SerializedName("number_type")
            private int mNumberType;
            @SerializedName("ordinal")
            private String mOrdinal;
            @SerializedName("original_offset")
            private int mOriginalOffset;
            @SerializedName("original_text")
            private String mOriginalText;

            public String getDecimal() {
                return mDecimal;
            }

            public String getFraction() {
                return mFraction;
            }

            public String getInteger() {
                return mInteger;
            }

            public int getNumberType() {
                return mNumberType;
            }

            public String getOrdinal() {
                return mOrdinal;
            }

            public int getOriginalOffset() {
                return mOriginalOffset;
            }

            public String getOriginalText() {
                return mOriginalText;
            }
        }

        @Keep
        public class LowerAmountBean {
            @SerializedName("decimal")
            private String mDecimal;
            @SerializedName("fraction")
            private String mFraction;
            @SerializedName("integer")
            private String mInteger;
            @SerializedName("number_type")
            private int mNumberType;
            @SerializedName("ordinal")
            private String mOrdinal;
            @SerializedName("original_offset")
            private int mOriginalOffset;
            @SerializedName("original_text")
            private String mOriginalText;

            public String getDecimal() {
                return mDecimal;
            }

            public String getFraction() {
                return mFraction;
            }

            public String getInteger() {
                return mInteger;
            }

            public int getNumberType() {
                return mNumberType;
            }

            public String getOrdinal() {
                return mOrdinal;
            }

            public int getOriginalOffset() {
                return mOriginalOffset;
            }

            public String getOriginalText() {
                return mOriginalText;
            }
        }

        @Keep
        public class UpperAmountBean {
            @SerializedName("decimal")
            private String mDecimal;
            @SerializedName("fraction")
            private String mFraction;
            @SerializedName("integer")
            private String mInteger;
            @SerializedName("number_type")
            private int mNumberType;
            @SerializedName("ordinal")
            private String mOrdinal;
            @SerializedName("original_offset")
            private int mOriginalOffset;
            @SerializedName("original_text")
            private String mOriginalText;

            public String getDecimal() {
                return mDecimal;
            }

            public String getFraction() {
                return mFraction;
            }

            public String getInteger() {
                return mInteger;
            }

            public int getNumberType() {
                return mNumberType;
            }

            public String getOrdinal() {
                return mOrdinal;
            }

            public int getOriginalOffset() {
                return mOriginalOffset;
            }

            public String getOriginalText() {
                return mOriginalText;
            }
        }
    }

    /**
     * Null-on-failure cast of the first value to Number, used by getInteger.
     */
    protected Number getNumber() {
        try {
            return (Number) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getNumber Exception : " + e.getMessage());
            return null;
        }
    }

    /**
     * Null-on-failure cast of the first value to Unit; nothing else in Slot calls it.
     */
    protected Unit getUnit() {
        try {
            return (Unit) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getUnit Exception : " + e.getMessage());
            return null;
        }
    }

    @Keep
    public class Confirm extends SlotValue {

        @SerializedName("confirm")
        private int mValue;

        public Confirm() {
            super();
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Null-on-failure cast of the first value to Confirm, the same pattern as the other readers.
     */
    protected Confirm getConfirm() {
        try {
            return (Confirm) mValues.get(0);
        } catch (Exception e) {
            LogUtils.e(TAG, "getUnit Exception : " + e.getMessage());
            return null;
        }
    }

    /**
     * Non-empty check guarding getAllEntityText, hasValue(String) and the isX checks; the
     * single-value readers rely on their catch blocks instead.
     */
    private boolean hasValue() {
        return (null != mValues) && (mValues.size() > 0);
    }
}
