/*
 * Lays out actors as a grid inside a smooth-scrolling pane without overscroll. Each added actor is
 * wrapped in its own sub-table and appended to an inner table, which starts rows by child count,
 * while getCells returns the actors in insertion order.
 */
package com.solnefen.donthitchild_gaxh.screen.level;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

/**
 * 列表
 */
public class ListActor extends ScrollPane {

	private int colum = 1;
	private Table table = new Table();
	private ArrayList<Actor> arrayActor;

	public ListActor() {
		super(null);
		setWidget(table);
		setFillParent(false);
		setSmoothScrolling(true);
		setOverscroll(false, false);
		arrayActor = new ArrayList<Actor>();
	}

	public void setColum(int colum) {
		this.colum = colum;
	}

	public void addCell(Actor actor) {

		arrayActor.add(actor); // 保存列表单元

		Table subTable = new Table();

		// 加列
		if (table.getChildren().size % this.colum == 0) {
			table.row();
		}

		// Top spacing above the grid comes from the first cell alone.
		if (arrayActor.size() == 1)
			subTable.pad(40, 0, 0, 0);

		subTable.add(actor);
		table.add(subTable);
	}
	
	public void pad(float top, float left, float bottom, float right) {
		table.pad(top, left, bottom, right);
	}

	public ArrayList<Actor> getCells() {
		return arrayActor;
	}

	// 初始化列表位置
	public void initListPostion() {
		this.visualScrollX(0);
		this.visualScrollY(0);
		this.setScrollX(0);
		this.setScrollY(0);
		this.setScrollPercentX(0);
		this.setScrollPercentY(0);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
