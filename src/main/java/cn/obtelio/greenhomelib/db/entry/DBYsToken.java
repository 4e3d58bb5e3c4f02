/*
 * greenDAO entity keyed by an automatic row id. It holds an apartment id, a token with expireTime
 * and time, and deviceSerial text; nothing here checks or parses the values.
 */
package cn.obtelio.greenhomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The camera-cloud token of an apartment; deviceSerial holds the per-device token map (JSON).
 */
@Entity
public class DBYsToken extends DBData {
    /**
     * Null for a new row; the insert fills it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String apartmentId;
    private String token;
    /**
     * Both times are boxed Longs, so either can be null.
     */
    private Long expireTime;
    private Long time;
    /**
     * Stored as plain text; callers read and write the JSON inside.
     */
    private String deviceSerial;

    /**
     * Full constructor in column order; the no-arg one below is for entities built with setters.
     */
    public DBYsToken(Long id, String apartmentId, String token, Long expireTime, Long time, String deviceSerial) {
        this.id = id;
        this.apartmentId = apartmentId;
        this.token = token;
        this.expireTime = expireTime;
        this.time = time;
        this.deviceSerial = deviceSerial;
    }

    public DBYsToken() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApartmentId() {
        return this.apartmentId;
    }

    public void setApartmentId(String apartmentId) {
        this.apartmentId = apartmentId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
