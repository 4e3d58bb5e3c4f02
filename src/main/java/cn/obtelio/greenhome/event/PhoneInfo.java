/*
 * Holds a phone number and a verification code in public fields with accessors; the class is
 * Serializable, and toString prints both values.
 */
package cn.obtelio.greenhome.event;

import java.io.Serializable;

public class PhoneInfo implements Serializable {

    public String phone;

    public String verifyCode;


    public String getPhone() {
        return phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        return "PhoneInfo{" +
                "phone='" + phone + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                '}';
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
