/*
 * Wraps a failure-text texture as a PFImage that can also be passed wherever a PFResetListener is
 * expected.
 */
package com.solnefen.donthitchild_gaxh.game.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnefen.donthitchild_gaxh.customs.PFImage;
import com.solnefen.donthitchild_gaxh.customs.PFResetListener;

public class FailedTextActor extends PFImage implements PFResetListener {

    public FailedTextActor(TextureRegion textRegionFail) {
        super(textRegionFail);
    }

    @Override
    public void reset() {
    }
}
