/*
 * Copies a tile database from the assets and hands tile requests to a DbTileLayer on a map state.
 * It then checks what each request leaves in the map's tile table, keyed by the request's last
 * argument.
 */
package sama.framework.map.tiles;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.renvinor.c.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sama.framework.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class DbTileLayerTest {
    /**
     * The map counts rows from the top, MBTiles from the bottom; a missing tile is handed on as null, a zoom
     * beyond the layer's is not read.
     */
    @Test
    public void readsEachTileFromItsBottomUpRow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String path = ctx.getCacheDir() + "/birjand.mob";
        // The layer is given a file path, so the asset is copied to the cache directory first.
        StringUtils.copyAsset(ctx.getAssets(), "birjand.mob", path);
        DbTileLayer layer = new DbTileLayer(new com.renvinor.i.a_2(), path, ctx);
        com.renvinor.c.d map = new com.renvinor.c.d();
        // The layer is registered before any read, so the tile bytes can be looked up in this
        // map's tiles afterwards.
        map.layers.b(layer);
        layer.a(new i(5443, 3302, 13, 1)); // the town: tile_row 8191 - 3302
        layer.a(new i(5443, 4889, 13, 2)); // read unflipped, that row is far south: none
        layer.a(new i(5443, 3302, 19, 3));
        assertEquals(256, BitmapFactory.decodeByteArray(map.tiles.get(1L), 0, map.tiles.get(1L).length).getWidth());
        // A missing tile leaves its key with a null value, while the zoom 19 request leaves no key
        // at all, so the two outcomes can be told apart.
        assertTrue(map.tiles.containsKey(2L));
        assertNull(map.tiles.get(2L));
        assertFalse(map.tiles.containsKey(3L));
    }
}
