/*
 * Contract for turning a raw ContentBlock into a feed model.
 */
package app.forum.blocks.factory;

import app.feed.block.BaseBlock;

import com.fenravan.rfdapilib.rfd.model.ContentBlock;

public interface BlockModelMapper {

    public BaseBlock createModel( ContentBlock contentBlock);
}
