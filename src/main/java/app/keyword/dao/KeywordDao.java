package app.keyword.dao;

/**
 * Declares no methods; KeywordDaoImpl is the implementation shown here.
 */
public interface KeywordDao {
}
