/*
 * The start: MainActivity launched under Robolectric with the stand-ins, the surface driven for a
 * few seconds, and the screens it shows printed. Run with: mvn -q test -Dtest=StartGame
 */
package gdxhost;

import com.solnefen.donthitchild_gaxh.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		GameHost host = GameHost.launch();
		System.out.println("started " + host.activity.getClass().getName() + ", screen "
				+ host.activity.mainGame.screenStack.peek());
		if (!Constant.ck) {
			System.out.println("the package-name check (Constant.checkCR) refuses package "
					+ host.activity.getPackageName() + ": the game draws nothing");
		}
		host.run(3f);
		System.out.println("after 3 s: screens " + host.activity.mainGame.screenStack);
	}
}
