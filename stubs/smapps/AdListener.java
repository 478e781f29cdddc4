// Stand-in for the ad SDK's listener: the project does not rebuild the ad service.
package smapps;

public interface AdListener {
	void requestRepaint();
}
