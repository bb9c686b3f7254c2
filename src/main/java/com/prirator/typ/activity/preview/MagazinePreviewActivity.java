package com.prirator.typ.activity.preview;

import android.os.Bundle;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.views.preview.MagazinePreviewView;

/**
 * 杂志预览: the preview images of the book of extra "preview", full screen.
 */
public class MagazinePreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MagazinePreviewView(this, (Book) getIntent().getSerializableExtra("preview")));
	}
}
