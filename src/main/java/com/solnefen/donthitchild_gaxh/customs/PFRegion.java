/*
 * Pairs a texture region with a rectangle sized to it. setRegion must come before setPosition,
 * which reads the region's height to convert y through PFUtils.getRefrencePictureY.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class PFRegion {

	TextureRegion region;
	Rectangle rectangle;
	public PFRegion(){
		rectangle = new Rectangle();
	}
	
	public void setRegion(TextureRegion region){
		this.region = region;
		rectangle.width = this.region.getRegionWidth();
		rectangle.height = this.region.getRegionHeight();
	}
	
	public void setPosition(float x ,float y){
		this.rectangle.x = x;
		this.rectangle.y = PFUtils.getRefrencePictureY(y, region.getRegionHeight());
	}
}
