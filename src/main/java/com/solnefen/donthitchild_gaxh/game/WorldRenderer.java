/*
 * Draws the background region at the origin each frame; the blocks and HUD are stage actors drawn
 * separately.
 */
package com.solnefen.donthitchild_gaxh.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnefen.donthitchild_gaxh.customs.PFAssetManager;
import com.solnefen.donthitchild_gaxh.customs.PFTextureAtlas;
import com.solnefen.donthitchild_gaxh.screen.GameScreen;

public class WorldRenderer {
	GameScreen mGameScreen;
	
	TextureRegion bgRegion;
	
	TextureRegion topRegion;
	
	TextureRegion bottomRegion;
	
	Coord bossTargetCoord;
	
	public class Coord{
		float x;
		float y;
	}
	
	public WorldRenderer(GameScreen gameScreen){
		this.mGameScreen = gameScreen;
		
		PFTextureAtlas gameScreenAtlas = PFAssetManager.loadAllTextureAtlas();
		bgRegion = gameScreenAtlas.findRegion("game_bg");
		topRegion = gameScreenAtlas.findRegion("game_top");
		bottomRegion = gameScreenAtlas.findRegion("game_bottom");
	}
	
	public void render(SpriteBatch spriteBatch, float deltaTime){
		spriteBatch.begin();
		// Resets the batch tint to opaque white so a color left by earlier drawing does not tint
		// the background.
		spriteBatch.setColor(1, 1, 1, 1);
		spriteBatch.draw(bgRegion,0,0);
		spriteBatch.end();
		
	}
	
	public void render(SpriteBatch spriteBatch){
		
	}
}
