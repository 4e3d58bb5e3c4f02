/*
 * greenDAO entity pairing a user apartment id with an evaluation id under an automatic row key.
 */
package cn.obtelio.greenhomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The satisfaction evaluation saved for a user apartment.
 */
@Entity
public class DBSatisfaction extends DBData {
    /**
     * Null before insert; greenDAO sets it from the new row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userApartmentId;
    /**
     * Integer rather than int, so the value may be null.
     */
    private Integer evaluateId;

    /**
     * All fields in column order, for building an entity from a row.
     */
    public DBSatisfaction(Long id, String userApartmentId, Integer evaluateId) {
        this.id = id;
        this.userApartmentId = userApartmentId;
        this.evaluateId = evaluateId;
    }

    public DBSatisfaction() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserApartmentId() {
        return this.userApartmentId;
    }

    public void setUserApartmentId(String userApartmentId) {
        this.userApartmentId = userApartmentId;
    }

    public Integer getEvaluateId() {
        return this.evaluateId;
    }

    public void setEvaluateId(Integer evaluateId) {
        this.evaluateId = evaluateId;
    }
}
