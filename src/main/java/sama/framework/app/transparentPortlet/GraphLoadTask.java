/*
 * Loads a routing graph away from the UI thread and stores the outcome in the portlet's fields. On
 * success it sets the portlet's graph and its loaded flag; on failure it sets the failed flag. The
 * task's own result is always null. Once loading finishes, a message chosen by the loaded flag is
 * shown on the UI thread.
 */
package sama.framework.app.transparentPortlet;

import android.os.AsyncTask;

import com.graphhopper.GraphHopper;
import com.graphhopper.routing.Path;

final class GraphLoadTask extends AsyncTask<Void, Void, Path> {
    private final String graphPath;
    final TransparentMapAdvancePortlet portlet;

    GraphLoadTask(TransparentMapAdvancePortlet portlet, String graphPath) {
        this.portlet = portlet;
        this.graphPath = graphPath;
    }

    private Path loadGraph() {

        // load the graph used for routing
        try {
            GraphHopper hopper = new GraphHopper().forMobile();
            hopper.setCHShortcuts(true, true);
            hopper.load(graphPath);
            System.out.println("found graph with " + hopper.getGraph().getNodes() + " nodes");
            // The graph is stored before the flag is set, so code that checks graphLoaded finds
            // graphHopper already assigned.
            portlet.graphHopper = hopper;
            portlet.graphLoaded = true;
        } catch (Throwable e) {
            System.out.println("err: " + e.getMessage());
            portlet.graphLoadFailed = true;
        }
        return null;
    }

    @Override
    protected Path doInBackground(Void... params) {
        return loadGraph();
    }

    @Override
    protected void onPostExecute(Path result) {
        if (portlet.graphLoaded) {
            portlet.showMessage("مسیریابی فعال شد.");
        } else {
            portlet.showMessage("خطا در فعال سازی مسیریابی!");
        }
    }
}
