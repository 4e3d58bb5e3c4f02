/*
 * greenDAO entity whose key is the product id itself, so each product has at most one row. Its
 * fields are reached only through the getters and setters below.
 */
package cn.obtelio.greenhomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A product's property descriptions (JSON array text), cached by product id.
 */
@Entity
public class DBPhysicalDeviceProperties extends DBData {
    /**
     * A string key has no autoincrement, so the caller must set productId before inserting.
     */
    @Id
    private String productId;
    private String properties;
    /**
     * Boxed Long, so both times may be null in the row.
     */
    private Long createTime;
    private Long updateTime;

    /**
     * Full constructor in column order, for building an entity from a row; the empty one is for
     * filling by setters.
     */
    public DBPhysicalDeviceProperties(String productId, String properties, Long createTime, Long updateTime) {
        this.productId = productId;
        this.properties = properties;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public DBPhysicalDeviceProperties() {
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProperties() {
        return this.properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
