package app.db.dealers;

/**
 * Declares no methods; the dealer queries exist only as public methods on DealerDaoImpl.
 */
public interface DealerDao {}
