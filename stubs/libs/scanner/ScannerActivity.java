// Stand-in for the QR-code scanner, a camera screen that <package>.STARTEWM opens: no camera is to be
// had here, so it opens under its label (扫一扫) and says so.
package scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("这里没有可用的相机，无法扫描二维码");
		setContentView(text);
	}
}
