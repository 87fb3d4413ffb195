package app.db.dealers;

import com.fenravan.rfdapilib.rfd.model.Dealer;

import java.util.List;

/**
 * The dealer queries; DealerDaoImpl implements them. Inserting a dealer and marking one featured go
 * through DealerDaoImpl's statements directly.
 */
public interface DealerDao {
    List<Dealer> findByIds(int[] id);

    List<Dealer> searchFor(String query);
}
