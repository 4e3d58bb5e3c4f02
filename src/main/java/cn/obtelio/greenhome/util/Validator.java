package cn.obtelio.greenhome.util;

/**
 * Input checks of the account screens.
 */
public class Validator {

    /**
     * A password is 6 to 16 characters, as the screens' hints ask.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }
}
