/*
 * Plain greenDAO entity for the DB_DOWNLOAD_CACHE table, which DBDownloadCacheDao reads and writes
 * through the full constructor and these accessors.
 */
package cn.obtelio.greenhomelib.db.entry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Progress of a resumable download: the url, the temp file and how far it got.
 */
@Entity
public class DBDownloadCache extends DBData {
    /**
     * A null key on insert lets SQLite assign the next row id, which the DAO writes back here.
     */
    @Id(autoincrement = true)
    private Long _Id;
    private String url;
    private String filePath;
    /**
     * Primitive, so the column is NOT NULL and a new entity starts at 0.
     */
    private long position;
    private long total;

    /**
     * Argument order matches the column order the DAO reads rows in.
     */
    public DBDownloadCache(Long _Id, String url, String filePath, long position, long total) {
        this._Id = _Id;
        this.url = url;
        this.filePath = filePath;
        this.position = position;
        this.total = total;
    }

    public DBDownloadCache() {
    }

    public Long get_Id() {
        return this._Id;
    }

    public void set_Id(Long _Id) {
        this._Id = _Id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getTotal() {
        return this.total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
