/*
 * A TextureAtlas whose pack file is read through Gdx.files.internal from the given path in the
 * app's internal assets.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * 从内部资源路径读取的纹理集
 */
public class PFTextureAtlas extends TextureAtlas {

	public PFTextureAtlas(String internalPath) {
		super(Gdx.files.internal(internalPath));
	}
}
