/*
 * Runs one deferred action chosen by kind on target, which is cast to the type that branch needs,
 * so a wrong pairing fails with ClassCastException only when run. The actions are mostly refreshes
 * of views and car screens, fragment transaction flushes, dialogs and activity launches, plus a
 * scaling pass over carousel children.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import androidx.activity.FullyDrawnReporter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.car.app.AppManager
import androidx.car.app.CarAppService
import androidx.car.app.CarContext
import androidx.car.app.ScreenManager
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.here.sdk.mapview.MapView
import com.altevo.navigator.NavigatorApplication
import com.altevo.navigator.auto.BuyProVersionMapsScreen
import com.altevo.navigator.auto.DataDownloadScreen
import com.altevo.navigator.auto.FavouriteScreen
import com.altevo.navigator.auto.MainScreen
import com.altevo.navigator.auto.RoutePreviewScreen
import com.altevo.navigator.billing.BillingManager
import com.altevo.navigator.billing.BuyProVersionMapsActivity
import com.altevo.navigator.map.MapActivity
import com.altevo.navigator.map.MapFragment
import com.altevo.navigator.map.MapFragmentsManager
import com.altevo.navigator.map.NearestPOIAlongRouteView
import com.altevo.navigator.map.gles.GLESDestroyRenderer
import com.altevo.navigator.mapmanager.MapManagerActivity
import com.altevo.navigator.preferences.ResetToDefaultActivity
import com.altevo.navigator.search.NearestActivity
import com.altevo.navigator.utils.HorizontalCarouselRecyclerView

import java.util.ArrayList

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.math.pow

import kotlinx.coroutines.Job
import com.altevo.navigator.R

class DelayedStartTask(
    val target: Any?,
    val kind: Int   // used to distinguish kinds of tasks
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (target as BillingManager).run {
                    // A dialog appears only when billing is not connected and a MapActivity
                    // instance exists; the finishing and destroyed check keeps it from being
                    // attached to a window that is going away, which Android rejects.
                    if (!connected) {
                        MapActivity.instance?.let {
                            if (!it.isFinishing && !it.isDestroyed) {
                                val builder = AlertDialog.Builder(it)
                                builder.setTitle(2132017270)
                                builder.setMessage(2132017849)
                                // Back presses and outside touches do not dismiss the dialog, so
                                // one of its two buttons must be chosen.
                                builder.setCancelable(false)
                                builder.setPositiveButton(2132019407, ExitOnClickListener(1))
                                // Register opens the key dialog (MapActivity dialog 58).
                                builder.setNegativeButton(2132017639) { _, _ -> it.showDialog(58) }
                                builder.create().show()
                            }
                        }
                    }
                }
            }
            1 -> (target as BuyProVersionMapsActivity).run {
                // When progressBar is null, only the trial button is updated.
                progressBar?.visibility = View.GONE
                updateTrialButtonVisibility()
            }
            2 -> (target as BuyProVersionMapsScreen).invalidate()
            // auto drive of the running session
            3 -> (target as CarAppService).currentSession?.carContext?.getCarService(NavigationManager::class.java)?.onAutoDriveEnabled()
            // back pressed in the car: the top screen is popped
            4 -> (target as CarContext).getCarService(ScreenManager::class.java).pop()
            // the carousel lays its items out again for the new size
            5 -> (target as CarouselLayoutManager).requestLayout()
            6 -> (target as ComponentActivity).invalidateMenu()
            7 -> (target as ComponentDialog).onBackPressed()
            // recomputes the value and posts it
            8 -> (target as ComputableLiveData<Any?>).invalidate()
            // Asks the car host to request a fresh template from the top screen, so it is redrawn
            // with current data.
            9 -> (target as DataDownloadScreen).carContext.getCarService(AppManager::class.java).invalidate()
            // A null element does nothing. Any other element must be a Function0, which is called
            // on whichever thread runs this task.
            10 -> (target as Ref.ObjectRef<*>).element?.let { (it as Function0<*>).invoke() }

            // the shared element views are hidden (INVISIBLE) while the transition runs
            11 -> (target as ArrayList<*>).forEach { (it as View).visibility = View.INVISIBLE }
            12 -> (target as FavouriteScreen).carContext.getCarService(AppManager::class.java).invalidate()

            13 -> (target as FragmentManager).run {
                // Each listener is only checked to be non-null.
                executePendingTransactions()
            }
            14 -> (target as FullyDrawnReporter).run {
                // Once fully drawn has been reported, nothing is done. Adding and then removing a
                // reporter lets the count fall back, and if no other reporter is pending it
                // reaches zero, which triggers the report.
                if (!isFullyDrawnReported) {
                    addReporter()
                    removeReporter()
                }
            }

            // The renderer is built from the current MapActivity instance and target, and the new
            // object is not kept here.
            15 -> GLESDestroyRenderer(MapActivity.instance, target)

            16 -> (target as HorizontalCarouselRecyclerView).run {
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    val childCenter = (child.right + child.left) / 2
                    val center = (right + left) / 2
                    val distance = childCenter - center
                    // Scale follows a bell curve of the distance d between the child's centre and
                    // (right + left) / 2: scale = 1 + e^(-d²/(2·150²)). At d = 0, scale is 2,
                    // saturation is 1 and imageAlpha is 255. At d = 150, scale is about 1.607,
                    // saturation about 0.607 and imageAlpha 204. Far away, they tend to 1, 0 and
                    // 127.
                    val graphPos = Math.E.pow(-distance.toDouble().pow(2.0) / (150.0.pow(2.0) * 2.0))
                    val scale = (graphPos * 1.0 + 1.0).toFloat()
                    child.scaleX = scale
                    child.scaleY = scale
                    val saturation = (scale - 1f) / 1f
                    val alpha = scale / 2f
                    val cm = ColorMatrix().also { it.setSaturation(saturation) }
                    viewsToChangeColor.forEach {
                        val view = child.findViewById<View>(it) ?: return@forEach
                        // Matching is on the exact class, so a subclass of either view class is
                        // left unchanged, and ids missing from the child are skipped.
                        when (view.javaClass) {
                            AppCompatImageView::class.java -> {
                                (view as ImageView).run {
                                    colorFilter = ColorMatrixColorFilter(cm)
                                    imageAlpha = (255f * alpha).toInt()
                                }
                            }
                            AppCompatTextView::class.java -> {
                                (view as TextView).run {
                                    // Text colour moves from greyColor to whiteColor as saturation
                                    // rises from 0 to 1.
                                    setTextColor(
                                        ArgbEvaluator().evaluate(saturation, greyColor, whiteColor) as Int
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // A null job is ignored.
            17 -> (target as Job?)?.cancel(null)
            18 -> (target as MainScreen).invalidate()
            19 -> (target as MapFragment).run {
                // Opens NearestActivity for a result with request code 4. activity!! throws
                // NullPointerException if the fragment is not attached when this runs.
                val intent = Intent(activity, NearestActivity::class.java)
                intent.putExtra(getString(R.string.extra_find_where), 4)
                intent.putExtra(getString(R.string.extra_lat), 0)
                intent.putExtra(getString(R.string.extra_lon), 0)
                intent.putExtra(getString(2132017803), true)
                activity!!.startActivityForResult(intent, 4)
            }
            20 -> (target as MapFragmentsManager).run {
                // executePendingTransactions throws IllegalStateException if the manager is
                // already executing transactions; here that is only printed, so the flush is
                // skipped instead of crashing.
                try {
                    activity?.supportFragmentManager?.executePendingTransactions()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            21 -> (target as MapManagerActivity).run {
                initTextView.setText(2132017590)
                actionButton.setText(android.R.string.cancel)
            }
            22 -> MapView.b(target as MapView)

            // the button lays its content out again (optical centre)
            23 -> (target as MaterialButton).run {
                requestLayout()
                invalidate()
            }

            24 -> (target as NavigationManagerCallback).onAutoDriveEnabled()

            25 -> (target as NavigationManager).onStopNavigation()
            26 -> (target as NearestPOIAlongRouteView).run { visibility = View.GONE }

            // ON_PAUSE once no activity is resumed, then ON_STOP once none is started (never a stop
            // before a pause).
            27 -> ProcessLifecycleDispatch.dispatchDelayedPause(target as ProcessLifecycleOwner)
            28 -> (target as ResetToDefaultActivity).run {
                // The OK result and its boolean extra are set before finish, so the caller
                // receives them.
                setResult(Activity.RESULT_OK, Intent().putExtra(getString(2132017801), true))
                finish()
                // The engines restart on their own thread rather than the calling one.
                Thread { NavigatorApplication.instance.restartEngines() }.start()
            }
            else -> (target as RoutePreviewScreen).invalidate()
        }
    }
}
