/*
 * Lets an AssetManager load PFTextureAtlas assets synchronously, building each atlas from its file
 * name alone with no dependent assets.
 */
package com.solnefen.donthitchild_gaxh.customs;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class PFTextureAtlasLoader extends
		SynchronousAssetLoader<PFTextureAtlas, PFTextureAtlasLoader.TextureAtlasParameter> {
	PFTextureAtlas.TextureAtlasData data;

	public PFTextureAtlasLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public PFTextureAtlas load(AssetManager assetManager, String fileName,
			FileHandle file, TextureAtlasParameter parameter) {
		// Neither the resolved file handle nor the parameter is passed on; the atlas is built from
		// the name.
		PFTextureAtlas pfTextureAtlas = new PFTextureAtlas(fileName);

		return pfTextureAtlas;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,
			FileHandle file, TextureAtlasParameter parameter) {
		// Returning null tells the AssetManager there are no dependency assets to load first.
		return null;
	}

	static public class TextureAtlasParameter extends
			AssetLoaderParameters<PFTextureAtlas> {
		public boolean flip = false;

		public TextureAtlasParameter() {
		}

		/** @param flip whether to flip the texture atlas's regions **/
		public TextureAtlasParameter(boolean flip) {
			this.flip = flip;
		}
	}

}
