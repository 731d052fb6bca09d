/*
 * Carries one user's profile, location, login and account figures as a Serializable value object.
 * The full constructor, copy and the three String setters all reject null, so every path shown
 * keeps the String fields non-null, while int fields accept any value. There are two
 * default-argument paths. The masked constructor fills unset arguments with fixed defaults, and
 * copy$default fills them from an existing instance before calling copy. maskMobile derives a
 * display form of a phone number, and equals, hashCode and toString all walk the 23 fields in
 * declaration order.
 */
package cn.dratevan.model2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UserInfo implements Serializable {
    private String user_id;
    private String mobile;
    private String email;
    private String qq;
    private String user_name;
    private String nickname;
    /**
     * A plain int with no range check in either the constructor or setSex.
     */
    private int sex;
    private String birthday;
    private String head_pic;
    private String head_pic_src;
    /**
     * Numeric region codes sit beside their display names in province_name, city_name and
     * district_name. Each is set on its own, and nothing here keeps a code and its name in step.
     */
    private int province;
    private String province_name;
    private int city;
    private String city_name;
    private int district;
    private String district_name;
    private String address;
    private String last_login;
    private String last_ip;
    private String reg_time;
    /**
     * Held as a String, not a number. Its default in the masked constructor is "0", while every
     * other String field defaults to "".
     */
    private String money;
    private int points;
    /**
     * A plain int; setFileReserveDays stores whatever it is given, negatives included.
     */
    private int file_reserve_days;

    public final String getUserId() {
        return user_id;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        // A null argument throws before the field changes, so the non-null rule set up by the
        // constructor still holds after every set.
        Intrinsics.checkParameterIsNotNull(mobile, "<set-?>");
        this.mobile = mobile;
    }

    // Keeps the first and last three digits and hides the rest with '*'
    public final String maskMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        // Numbers of six characters or fewer come back unchanged, since the three kept characters
        // at each end would leave nothing to hide.
        if (mobile.length() > 6) {
            String prefix = mobile.substring(0, 3);
            // Only asserts that substring returned non-null; the string argument is just the
            // message used if that check fails.
            Intrinsics.checkExpressionValueIsNotNull(prefix, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            // The star count is length minus 6. An 11-digit "12345678901" becomes "123" + "*****"
            // + "901" = "123*****901", and a 7-digit number gets a single star.
            String stars = StringsKt.repeat("*", mobile.length() - 6);
            String suffix = mobile.substring(mobile.length() - 3, mobile.length());
            Intrinsics.checkExpressionValueIsNotNull(suffix, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            mobile = prefix + stars + suffix;
        }
        // Returns either the masked string or, for short input, the argument itself; the stored
        // mobile field is never changed here.
        return mobile;
    }

    public static String maskMobile$default(UserInfo userInfo, String mobile, int mask, Object marker) {
        // Mask bit 1 swaps in this instance's own mobile, so mask 1 masks the stored number and
        // ignores the mobile argument. Other mask bits have no effect.
        return userInfo.maskMobile((mask & 1) != 0 ? userInfo.mobile : mobile);
    }

    public final String getUserName() {
        return user_name;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        Intrinsics.checkParameterIsNotNull(nickname, "<set-?>");
        // Same null guard as setMobile: the field changes only if the argument is non-null.
        this.nickname = nickname;
    }

    public final int getSex() {
        return sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final String getHeadPicSrc() {
        return head_pic_src;
    }

    public final String getProvinceName() {
        return province_name;
    }

    public final String getCityName() {
        return city_name;
    }

    public final String getMoney() {
        return money;
    }

    public final void setMoney(String money) {
        Intrinsics.checkParameterIsNotNull(money, "<set-?>");
        // Same null guard as setMobile, so money stays a non-null String.
        this.money = money;
    }

    public final int getPoints() {
        return points;
    }

    public final void setPoints(int points) {
        this.points = points;
    }

    public final int getFileReserveDays() {
        return file_reserve_days;
    }

    public final void setFileReserveDays(int file_reserve_days) {
        this.file_reserve_days = file_reserve_days;
    }

    public UserInfo(String user_id, String mobile, String email, String qq, String user_name, String nickname, int sex, String birthday, String head_pic, String head_pic_src, int province, String province_name, int city, String city_name, int district, String district_name, String address, String last_login, String last_ip, String reg_time, String money, int points, int file_reserve_days) {
        // All String checks run before any assignment, so the first null String argument throws
        // and no field is set.
        Intrinsics.checkParameterIsNotNull(user_id, "user_id");
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(qq, "qq");
        Intrinsics.checkParameterIsNotNull(user_name, "user_name");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(birthday, "birthday");
        Intrinsics.checkParameterIsNotNull(head_pic, "head_pic");
        Intrinsics.checkParameterIsNotNull(head_pic_src, "head_pic_src");
        Intrinsics.checkParameterIsNotNull(province_name, "province_name");
        Intrinsics.checkParameterIsNotNull(city_name, "city_name");
        Intrinsics.checkParameterIsNotNull(district_name, "district_name");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(last_login, "last_login");
        Intrinsics.checkParameterIsNotNull(last_ip, "last_ip");
        Intrinsics.checkParameterIsNotNull(reg_time, "reg_time");
        Intrinsics.checkParameterIsNotNull(money, "money");
        // The int parameters sex, province, city, district, points and file_reserve_days are
        // stored unchecked.
        this.user_id = user_id;
        this.mobile = mobile;
        this.email = email;
        this.qq = qq;
        this.user_name = user_name;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.head_pic = head_pic;
        this.head_pic_src = head_pic_src;
        this.province = province;
        this.province_name = province_name;
        this.city = city;
        this.city_name = city_name;
        this.district = district;
        this.district_name = district_name;
        this.address = address;
        this.last_login = last_login;
        this.last_ip = last_ip;
        this.reg_time = reg_time;
        this.money = money;
        this.points = points;
        this.file_reserve_days = file_reserve_days;
    }

    // All mask bits set: every field takes its default value
    public UserInfo() {
        // 8388607 is 2^23 − 1, one bit for each of the 23 parameters, so every null and 0 passed
        // here is replaced before the checks run.
        this(null, null, null, null, null, null, 0, null, null, null, 0, null, 0, null, 0, null, null, null, null, null, null, 0, 0, 8388607, null);
    }

    // Each set bit in mask replaces the matching argument with its default
    public UserInfo(String user_id, String mobile, String email, String qq, String user_name, String nickname, int sex, String birthday, String head_pic, String head_pic_src, int province, String province_name, int city, String city_name, int district, String district_name, String address, String last_login, String last_ip, String reg_time, String money, int points, int file_reserve_days, int mask, DefaultConstructorMarker marker) {
        // The k-th parameter, counting from 0, owns bit 2^k, from 1 for user_id up to 4194304 for
        // file_reserve_days. Strings default to "", ints to 0 and money to "0", so the result
        // passes every null check in the full constructor.
        this((mask & 1) != 0 ? "" : user_id,
                (mask & 2) != 0 ? "" : mobile,
                (mask & 4) != 0 ? "" : email,
                (mask & 8) != 0 ? "" : qq,
                (mask & 16) != 0 ? "" : user_name,
                (mask & 32) != 0 ? "" : nickname,
                (mask & 64) != 0 ? 0 : sex,
                (mask & 128) != 0 ? "" : birthday,
                (mask & 256) != 0 ? "" : head_pic,
                (mask & 512) != 0 ? "" : head_pic_src,
                (mask & 1024) != 0 ? 0 : province,
                (mask & 2048) != 0 ? "" : province_name,
                (mask & 4096) != 0 ? 0 : city,
                (mask & 8192) != 0 ? "" : city_name,
                (mask & 16384) != 0 ? 0 : district,
                (32768 & mask) != 0 ? "" : district_name,
                (65536 & mask) != 0 ? "" : address,
                (131072 & mask) != 0 ? "" : last_login,
                (262144 & mask) != 0 ? "" : last_ip,
                (524288 & mask) != 0 ? "" : reg_time,
                (1048576 & mask) != 0 ? "0" : money,
                (2097152 & mask) != 0 ? 0 : points,
                (4194304 & mask) != 0 ? 0 : file_reserve_days);
    }

    public final UserInfo copy(String user_id, String mobile, String email, String qq, String user_name, String nickname, int sex, String birthday, String head_pic, String head_pic_src, int province, String province_name, int city, String city_name, int district, String district_name, String address, String last_login, String last_ip, String reg_time, String money, int points, int file_reserve_days) {
        // Repeats the constructor's checks, so a null String throws before the new object is
        // built.
        Intrinsics.checkParameterIsNotNull(user_id, "user_id");
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(qq, "qq");
        Intrinsics.checkParameterIsNotNull(user_name, "user_name");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(birthday, "birthday");
        Intrinsics.checkParameterIsNotNull(head_pic, "head_pic");
        Intrinsics.checkParameterIsNotNull(head_pic_src, "head_pic_src");
        Intrinsics.checkParameterIsNotNull(province_name, "province_name");
        Intrinsics.checkParameterIsNotNull(city_name, "city_name");
        Intrinsics.checkParameterIsNotNull(district_name, "district_name");
        Intrinsics.checkParameterIsNotNull(address, "address");
        Intrinsics.checkParameterIsNotNull(last_login, "last_login");
        Intrinsics.checkParameterIsNotNull(last_ip, "last_ip");
        Intrinsics.checkParameterIsNotNull(reg_time, "reg_time");
        Intrinsics.checkParameterIsNotNull(money, "money");
        // Returns a new instance built from the arguments and leaves this one unchanged.
        return new UserInfo(user_id, mobile, email, qq, user_name, nickname, sex, birthday, head_pic, head_pic_src, province, province_name, city, city_name, district, district_name, address, last_login, last_ip, reg_time, money, points, file_reserve_days);
    }

    public static UserInfo copy$default(UserInfo userInfo, String user_id, String mobile, String email, String qq, String user_name, String nickname, int sex, String birthday, String head_pic, String head_pic_src, int province, String province_name, int city, String city_name, int district, String district_name, String address, String last_login, String last_ip, String reg_time, String money, int points, int file_reserve_days, int mask, Object marker) {
        // Each set mask bit keeps this instance's field instead of the argument. For example, mask
        // 8388605 (all bits but 2) keeps every field except mobile, which comes from the argument.
        return userInfo.copy((mask & 1) != 0 ? userInfo.user_id : user_id, (mask & 2) != 0 ? userInfo.mobile : mobile, (mask & 4) != 0 ? userInfo.email : email, (mask & 8) != 0 ? userInfo.qq : qq, (mask & 16) != 0 ? userInfo.user_name : user_name, (mask & 32) != 0 ? userInfo.nickname : nickname, (mask & 64) != 0 ? userInfo.sex : sex, (mask & 128) != 0 ? userInfo.birthday : birthday, (mask & 256) != 0 ? userInfo.head_pic : head_pic, (mask & 512) != 0 ? userInfo.head_pic_src : head_pic_src, (mask & 1024) != 0 ? userInfo.province : province, (mask & 2048) != 0 ? userInfo.province_name : province_name, (mask & 4096) != 0 ? userInfo.city : city, (mask & 8192) != 0 ? userInfo.city_name : city_name, (mask & 16384) != 0 ? userInfo.district : district, (32768 & mask) != 0 ? userInfo.district_name : district_name, (65536 & mask) != 0 ? userInfo.address : address, (131072 & mask) != 0 ? userInfo.last_login : last_login, (262144 & mask) != 0 ? userInfo.last_ip : last_ip, (524288 & mask) != 0 ? userInfo.reg_time : reg_time, (1048576 & mask) != 0 ? userInfo.money : money, (2097152 & mask) != 0 ? userInfo.points : points, (mask & 4194304) != 0 ? userInfo.file_reserve_days : file_reserve_days);
    }

    @Override
    public String toString() {
        // Lists all 23 fields as name=value in declaration order, exactly as they are stored.
        return "UserInfo(user_id=" + this.user_id + ", mobile=" + this.mobile + ", email=" + this.email + ", qq=" + this.qq + ", user_name=" + this.user_name + ", nickname=" + this.nickname + ", sex=" + this.sex + ", birthday=" + this.birthday + ", head_pic=" + this.head_pic + ", head_pic_src=" + this.head_pic_src + ", province=" + this.province + ", province_name=" + this.province_name + ", city=" + this.city + ", city_name=" + this.city_name + ", district=" + this.district + ", district_name=" + this.district_name + ", address=" + this.address + ", last_login=" + this.last_login + ", last_ip=" + this.last_ip + ", reg_time=" + this.reg_time + ", money=" + this.money + ", points=" + this.points + ", file_reserve_days=" + this.file_reserve_days + ")";
    }

    @Override
    public int hashCode() {
        // Starts from user_id's hash. For each later field in declaration order, it multiplies by
        // 31 and adds that field's hash, with 0 for a null String. Overflow wraps as usual in int
        // arithmetic.
        int hashCode = this.user_id != null ? this.user_id.hashCode() : 0;
        hashCode = hashCode * 31 + (this.mobile != null ? this.mobile.hashCode() : 0);
        hashCode = hashCode * 31 + (this.email != null ? this.email.hashCode() : 0);
        hashCode = hashCode * 31 + (this.qq != null ? this.qq.hashCode() : 0);
        hashCode = hashCode * 31 + (this.user_name != null ? this.user_name.hashCode() : 0);
        hashCode = hashCode * 31 + (this.nickname != null ? this.nickname.hashCode() : 0);
        // Int fields add their own value after the multiply, so sex 1 adds 1.
        hashCode = hashCode * 31 + this.sex;
        hashCode = hashCode * 31 + (this.birthday != null ? this.birthday.hashCode() : 0);
        hashCode = hashCode * 31 + (this.head_pic != null ? this.head_pic.hashCode() : 0);
        hashCode = hashCode * 31 + (this.head_pic_src != null ? this.head_pic_src.hashCode() : 0);
        hashCode = hashCode * 31 + this.province;
        hashCode = hashCode * 31 + (this.province_name != null ? this.province_name.hashCode() : 0);
        hashCode = hashCode * 31 + this.city;
        hashCode = hashCode * 31 + (this.city_name != null ? this.city_name.hashCode() : 0);
        hashCode = hashCode * 31 + this.district;
        hashCode = hashCode * 31 + (this.district_name != null ? this.district_name.hashCode() : 0);
        hashCode = hashCode * 31 + (this.address != null ? this.address.hashCode() : 0);
        hashCode = hashCode * 31 + (this.last_login != null ? this.last_login.hashCode() : 0);
        hashCode = hashCode * 31 + (this.last_ip != null ? this.last_ip.hashCode() : 0);
        hashCode = hashCode * 31 + (this.reg_time != null ? this.reg_time.hashCode() : 0);
        hashCode = hashCode * 31 + (this.money != null ? this.money.hashCode() : 0);
        hashCode = hashCode * 31 + this.points;
        return hashCode * 31 + this.file_reserve_days;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once, and a non-UserInfo returns false; otherwise all 23 fields
        // must match.
        if (this != obj) {
            if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo) obj;
                // Strings are compared with null-safe Intrinsics.areEqual and ints with ==. The &&
                // chain stops at the first mismatch, so the order of the terms affects only how
                // soon it stops, not the result.
                if (Intrinsics.areEqual(this.user_id, userInfo.user_id) && Intrinsics.areEqual(this.mobile, userInfo.mobile)
                        && Intrinsics.areEqual(this.email, userInfo.email) && Intrinsics.areEqual(this.qq, userInfo.qq)
                        && Intrinsics.areEqual(this.user_name, userInfo.user_name)
                        && Intrinsics.areEqual(this.nickname, userInfo.nickname) && this.sex == userInfo.sex
                        && Intrinsics.areEqual(this.birthday, userInfo.birthday)
                        && Intrinsics.areEqual(this.head_pic, userInfo.head_pic)
                        && Intrinsics.areEqual(this.head_pic_src, userInfo.head_pic_src)
                        && this.province == userInfo.province
                        && Intrinsics.areEqual(this.province_name, userInfo.province_name)
                        && this.city == userInfo.city && Intrinsics.areEqual(this.city_name, userInfo.city_name)
                        && this.district == userInfo.district
                        && Intrinsics.areEqual(this.district_name, userInfo.district_name)
                        && Intrinsics.areEqual(this.address, userInfo.address)
                        && Intrinsics.areEqual(this.last_login, userInfo.last_login)
                        && Intrinsics.areEqual(this.last_ip, userInfo.last_ip)
                        && Intrinsics.areEqual(this.reg_time, userInfo.reg_time)
                        && Intrinsics.areEqual(this.money, userInfo.money) && this.points == userInfo.points
                        && this.file_reserve_days == userInfo.file_reserve_days) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
