/*
 * Static holder for shared assets. init creates an AssetManager, queues the atlas
 * image/others.atlas through PFTextureAtlasLoader, and records the font file handles. isReady must
 * be polled, because each AssetManager.update call advances loading and returns true only once the
 * queue is done. loadAllTextureAtlas returns the managed atlas once it is loaded; before that it
 * builds and caches one directly, which dispose releases along with the manager.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class PFAssetManager {
	private static AssetManager mAssetManager = null;

	private static PFTextureAtlas mAllTextureAtlas = null;

	private static FileHandle fntFileHandle;
	private static FileHandle pngFileHandle;

	public static void init() {
		mAssetManager = new AssetManager();
		mAssetManager.setLoader(PFTextureAtlas.class, new PFTextureAtlasLoader(new InternalFileHandleResolver()));
		mAssetManager.load("image/others.atlas", PFTextureAtlas.class);

		// BitmapFont
		fntFileHandle = Gdx.files.internal("font/font.fnt");
		pngFileHandle = Gdx.files.internal("font/font.png");
	}

	/* 读取全部纹理 */
	public static PFTextureAtlas loadAllTextureAtlas() {
		PFTextureAtlas textureAtlas = null;
		if (mAssetManager.isLoaded("image/others.atlas", PFTextureAtlas.class)) {
			textureAtlas = mAssetManager.get("image/others.atlas", PFTextureAtlas.class);
		} else {
			// The fallback atlas is built once and reused by later calls made before loading
			// completes.
			if (mAllTextureAtlas != null) {
				textureAtlas = mAllTextureAtlas;
			} else {
				mAllTextureAtlas = new PFTextureAtlas("image/others.atlas");
				textureAtlas = mAllTextureAtlas;
			}
		}

		return textureAtlas;
	}
	
	/* 生成字体 */
	public static BitmapFont initFont(){
		// Each call creates a new BitmapFont, so the caller owns it and must dispose it.
		return new BitmapFont(fntFileHandle,pngFileHandle, false);
	}

	public static boolean isReady() {
		return mAssetManager.update();
	}

	public static void dispose() {
		if(mAllTextureAtlas != null){
			mAllTextureAtlas.dispose();
			mAllTextureAtlas = null;
		}
		mAssetManager.dispose();
		mAssetManager = null;
	}


}
