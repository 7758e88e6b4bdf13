package com.velvera.android.detail.common

import org.junit.ClassRule
import stubserver.StubServerRule
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.veltador.cells.ImageCellModel
import app.veltador.cells.TextItem
import com.velvera.android.detail.cells.HeaderCellModel
import com.velvera.android.detail.common.DetailPageViewModel.ContentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The article page's view model, from the graph, opens a post of the server stand-in as native cells. */
@RunWith(RobolectricTestRunner::class)
class DetailPageViewModelTest {
    companion object {
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    @Test
    fun postOpensAsNativeCells() {
        val viewModel = ViewModelProvider(ViewModelStore(), DetailPageViewModel.Factory)[DetailPageViewModel::class.java]
        viewModel.contentId = "1001"

        viewModel.loadContent()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.stateLiveDataReadOnly.value == ContentState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(ContentState.Loaded, viewModel.stateLiveDataReadOnly.value)
        val page = viewModel.contentLiveDataReadOnly.value!!
        assertEquals("17 Tiny Houses That Make The Most Of Every Inch", page.title)
        assertTrue(page.cellModels.first() is HeaderCellModel)
        assertTrue(page.cellModels.any { it is TextItem } && page.cellModels.any { it is ImageCellModel })
    }
}
