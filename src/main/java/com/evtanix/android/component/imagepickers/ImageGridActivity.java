/*
 * Shows a grid of selectable items and returns the chosen ones to the caller. onCreate wires the
 * adapter, the buttons and the shared SelectedImageManager, clears any earlier selection, then
 * creates the loader. onListLoaded gives the first loaded record's items to the adapter,
 * onProductSelected keeps the selection and the done button's count in step, and the done button
 * sends the selection back as the "imgs" extra with result code 2.
 */
package com.evtanix.android.component.imagepickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.optimize.ImageGridAdapter;
import com.evtanix.optimize.ImageLoaderCallbacks;
import com.evtanix.optimize.ProductEntry;
import com.evtanix.optimize.ProductListCallback;
import com.evtanix.optimize.ProductRecord;
import com.evtanix.optimize.ProductSelectionCallback;
import com.evtanix.optimize.SelectedImageManager;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;

public class ImageGridActivity extends Activity implements View.OnClickListener, ProductSelectionCallback, ProductListCallback {

	private GridView gridView;
	private ImageGridAdapter imageAdapter;
	private SelectedImageManager imageSelector;
	private TextView okButton;
	private ImageView backButton;
	

	@Override
	public void onProductSelected(ProductEntry item, boolean selected) {
		if (selected) {
			imageSelector.add(item);
		} else {
			imageSelector.remove(item);
		}
		// The label shows the current selection size; with three items selected it reads 完成(3).
		okButton.setText("完成" + "(" + imageSelector.getAll().size() + ")");
	}

	@Override
	public void onListLoaded(List<ProductRecord> records) {
		// Only the first record is shown; a null or empty list leaves the grid as it is.
		if (records != null && records.size() != 0) {
			imageAdapter.setItems(records.get(0).items);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.text_ok:

			Intent data = new Intent();
			data.putExtra("imgs", imageSelector.getAll());
			// The caller receives result code 2; the back button finishes without setting any
			// result.
			setResult(2, data);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		gridView = (GridView) findViewById(R.id.gridview);
		imageAdapter = new ImageGridAdapter(this);
		imageAdapter.setListener(this);
		gridView.setAdapter(imageAdapter);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		okButton = (TextView) findViewById(R.id.text_ok);
		okButton.setOnClickListener(this);

		imageSelector = SelectedImageManager.getInstance();
		// The manager comes from getInstance and is shared, so clearing here drops a selection
		// left over from an earlier visit.
		imageSelector.clear();
		// The loader is created without keeping a reference, with this activity passed in as its
		// callback.
		new ImageLoaderCallbacks(this, null, this);

	}

	@Override
	protected void onDestroy() {
		imageSelector = null;
		super.onDestroy();
	}

}
