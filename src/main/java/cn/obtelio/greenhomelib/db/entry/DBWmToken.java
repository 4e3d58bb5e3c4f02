/*
 * greenDAO entity storing a user id with an access token and a refresh token, each beside its own
 * expiry time, under an automatic row key. It is a plain holder read and written through the
 * accessors.
 */
package cn.obtelio.greenhomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The mall access token of a user, with its expiry times.
 */
@Entity
public class DBWmToken extends DBData {
    /**
     * Left null for a new row so that the insert assigns the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String accessToken;
    /**
     * Boxed, so either expiry may be stored as null.
     */
    private Long accessTokenExpiresTime;
    private String refreshToken;
    private Long refreshTokenExpiresTime;

    /**
     * Arguments follow the column order, with each token before its expiry.
     */
    public DBWmToken(Long id, String userId, String accessToken, Long accessTokenExpiresTime, String refreshToken, Long refreshTokenExpiresTime) {
        this.id = id;
        this.userId = userId;
        this.accessToken = accessToken;
        this.accessTokenExpiresTime = accessTokenExpiresTime;
        this.refreshToken = refreshToken;
        this.refreshTokenExpiresTime = refreshTokenExpiresTime;
    }

    /**
     * No-arg constructor for creating an entity and filling it through the setters.
     */
    public DBWmToken() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getAccessTokenExpiresTime() {
        return this.accessTokenExpiresTime;
    }

    public void setAccessTokenExpiresTime(Long accessTokenExpiresTime) {
        this.accessTokenExpiresTime = accessTokenExpiresTime;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getRefreshTokenExpiresTime() {
        return this.refreshTokenExpiresTime;
    }

    public void setRefreshTokenExpiresTime(Long refreshTokenExpiresTime) {
        this.refreshTokenExpiresTime = refreshTokenExpiresTime;
    }
}
