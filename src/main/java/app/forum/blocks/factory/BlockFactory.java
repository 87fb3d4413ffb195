/*
 * Combines model mapping and holder creation so one object serves both.
 */
package app.forum.blocks.factory;

public interface BlockFactory extends BlockModelMapper, ViewHolderFactory {}
