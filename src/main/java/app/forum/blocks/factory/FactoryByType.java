package app.forum.blocks.factory;

/**
 * Looks up a view holder factory by view type.
 */
public interface FactoryByType {
    /**
     * The contract does not say what an unknown viewType yields, so check the implementation.
     */
    ViewHolderFactory forViewType(int viewType );
}
