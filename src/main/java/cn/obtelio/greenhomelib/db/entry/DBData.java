package cn.obtelio.greenhomelib.db.entry;

/**
 * Base of the stored entities; DBInterface's saveToDB / removeFromDB work on it.
 */
public abstract class DBData {
}
