/*
 * Hosts the main screen. It wraps the context in the stored locale, builds the toolbar and
 * navigation drawer, and registers the FCM token. It then checks the mobile licence and shows
 * MainFragment. Drawer items lead to logout, information, settings, the offline draft and home.
 * Network replies arrive through the SyncFCMInterface callbacks, and a deactivated licence is
 * released. Screens are swapped through FragmentHelper under string tags; the back button and
 * scan-result routing look fragments up by those same tags.
 */
package com.zalreza.xycomat.inventory.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.zxing.integration.android.IntentIntegrator
import com.zalreza.loginlibrary.activity.InformationsActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.MobileLicenceStateModel
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.activities.setting.SettingsActivity
import com.zalreza.xycomat.inventory.fragments.DraftFragment
import com.zalreza.xycomat.inventory.fragments.MainFragment
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.InventoryHelper
import com.zalreza.xycomat.inventory.helpers.LocaleHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper

import java.io.File

class MainActivity : AppCompatActivity(), ConnectionHelper.SyncFCMInterface {

  lateinit var drawerLayout: DrawerLayout
  lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
  lateinit var navigationView: NavigationView
  /**
   * Matched in onActivityResult to tell the settings result apart from the scanner's
   * IntentIntegrator.REQUEST_CODE.
   */
  val settingsRequestCode = 16

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // init must run first because the drawer setup calls findViewById, which needs the content
    // view set here.
    init()
    initNavigationDrawer()
    requestFCMToken()
    // The licence check is asynchronous; its reply comes back later through
    // getMobileLicenceStateResponse.
    getMobileLicenceState()
    toMainFragment()
  }


  private fun init() {
    setContentView(R.layout.activity_main)
    setSupportActionBar(findViewById(R.id.toolbar))
  }

  private fun initNavigationDrawer() {
    val navigationView: NavigationView = findViewById(R.id.navigation_view)
    navigationView.setNavigationItemSelectedListener { menuItem: MenuItem ->
      drawerLayout.closeDrawers()
      when (menuItem.itemId) {
        R.id.logout -> {
          logoutUser()
          true
        }
        R.id.informations -> {
          val intent = Intent(this, InformationsActivity::class.java)
          // The app version string is handed to the library's information screen under its own
          // extra key.
          intent.putExtra(LibConfig.APP_VERSION, ArrayHelper.getVersion(this))
          startActivity(intent)
          drawerLayout.closeDrawers()
          true
        }
        R.id.params -> {
          val intent = Intent(this, SettingsActivity::class.java)
          // Started for a result so that onActivityResult can offer a restart when settings come
          // back with RESULT_OK.
          startActivityForResult(intent, settingsRequestCode)
          drawerLayout.closeDrawers()
          true
        }
        R.id.offlineInventory -> {
          toDraft()
          true
        }
        R.id.home -> {

          val navigationView: NavigationView = findViewById(R.id.navigation_view)
          val home: MenuItem = navigationView.menu.findItem(R.id.home)
          // Marks Home as the selected item, since returning home does not go through the normal
          // checked-item flow.
          home.isChecked = true
          toMainFragment()
          true
        }
        else -> {

          // Any unhandled item only shows a toast with the app name; returning true still marks
          // the selection as consumed.
          Toast.makeText(applicationContext, getString(R.string.app_name), Toast.LENGTH_SHORT).show()
          true
        }
      }
    }

    // The header's user, app version and server version come from values already stored in
    // PrefsHelper, so they show what was saved at login and not live data.
    val headerView = navigationView.getHeaderView(0)
    headerView.findViewById<TextView>(R.id.header_user).text =
        PrefsHelper.getInstance(this).currentUser
    headerView.findViewById<TextView>(R.id.header_app_version).text =
        ArrayHelper.getVersion(this)
    val version = PrefsHelper.getInstance(this).serverVersion
    headerView.findViewById<TextView>(R.id.header_worksverion).text =
        "${getString(R.string.server_version)} $version"
    drawerLayout = this.findViewById(R.id.drawer)
    // Ties the drawer to the toolbar's navigation icon; the overridden open and close handlers
    // only call super.
    actionBarDrawerToggle = object : ActionBarDrawerToggle(
        this,
        drawerLayout,
        findViewById(R.id.toolbar),
        R.string.openDrawer,
        R.string.closeDrawer
    ) {
      override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
      }

      override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
      }
    }

    drawerLayout.addDrawerListener(actionBarDrawerToggle)
    // Syncs the hamburger indicator with the drawer's current open or closed state.
    actionBarDrawerToggle.syncState()
  }

  private fun requestFCMToken() {
    val instanceID = FirebaseInstanceId.getInstance()
    // The listener runs asynchronously; a failed task is ignored, and a successful one stores the
    // token and then pushes it to the server.
    instanceID.instanceId.addOnCompleteListener { task ->
      if (!task.isSuccessful) {
        return@addOnCompleteListener
      }

      val token: String? = task.result?.token
      PrefsHelper.getInstance(this).setFCMToken(token!!)
      syncFCMToken()
    }
  }

  private fun syncFCMToken() {
    // Reads back the token just stored by requestFCMToken; nothing is sent until the licence
    // library holds a non-blank licence GUID.
    val mobileLicenceToken = PrefsHelper.getInstance(applicationContext).fcmToken
    val mobileLicenceGuid: String? =
        LibPrefsHelper.getInstance(applicationContext).mobileLicenceGuid
    if (!mobileLicenceGuid.isNullOrBlank()) {
      ConnectionHelper.syncFCMToken(mobileLicenceGuid, mobileLicenceToken, this)
    }
  }

  private fun getMobileLicenceState() {
    val mobileLicenceGuid: String? =
        LibPrefsHelper.getInstance(applicationContext).mobileLicenceGuid
    // Without a stored licence GUID no request is made, so the callback never fires.
    if (!mobileLicenceGuid.isNullOrBlank()) {
      ConnectionHelper.getMobileLicenceState(mobileLicenceGuid, this)
    }
  }

  override fun getMobileLicenceStateResponse(mobileLicenceStateModel: MobileLicenceStateModel?) {
    // Only an explicit false releases the licence; a null model or any other value leaves it
    // untouched.
    if (mobileLicenceStateModel != null && mobileLicenceStateModel.isActivated == false) {
      InventoryHelper.liberateLicence(applicationContext)
    }
  }

  override fun syncFCMTokenResponse(success: Boolean, message: String?) {

  }

  /**
   * DraftFragment gets fixed arguments for the offline inventory. The "DraftFragment" tag lets
   * onActivityResult find it for scan results.
   */
  private fun toDraft() {
    var bundle = Bundle()
    bundle.putInt("inv_id", -2)
    bundle.putInt("inv_type", 3)
    bundle.putString("inv_des", getString(R.string.user_inv_offline))
    bundle.putInt("inv_user_role", 1)

    var fragment: Fragment = DraftFragment()
    fragment.arguments = bundle
    FragmentHelper.replaceFragment(
        this, fragment, true, "DraftFragment"
    )
  }

  private fun logoutUser() {
    // Looks up the stored user by the current user name and deletes that record. It then opens
    // LoginActivity and finishes this activity so back does not return here.
    val dbUser =
        StorageHelper.getUser(PrefsHelper.getInstance(this).currentUser)
    StorageHelper.deleteUser(dbUser)
    val intentRedirect = Intent(this, LoginActivity::class.java)
    startActivity(intentRedirect)
    finish()
    overridePendingTransition(R.anim.open_main, R.anim.close_next)
  }

  private fun toMainFragment() {
    val fragment: Fragment = MainFragment()
    // The "MainFragment" tag is what onBackPressed checks to decide whether to ask about quitting.
    FragmentHelper.replaceFragment(this, fragment, true, "MainFragment")
  }

  private fun setDrawerEnabled(enabled: Boolean) {
    // Disabling locks the drawer closed and hides the toolbar indicator, so it can be opened
    // neither by swipe nor by the icon.
    val lockMode =
        if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
    drawerLayout.setDrawerLockMode(lockMode)
    actionBarDrawerToggle.isDrawerIndicatorEnabled = enabled
  }


  /**
   * Any exception is swallowed, including a null context failing at the non-null assertion, in
   * which case nothing is deleted.
   */
  fun deleteCache(context: Context?) {

    try {
      deleteDir(context!!.getCacheDir())

    } catch (e: Exception) {
    }

  }

  /**
   * Deletes depth first, because File.delete fails on a non-empty directory. It returns false at
   * the first child that cannot be removed, which leaves the rest in place. A null path, or one
   * that is neither a file nor a directory, also gives false.
   */
  private fun deleteDir(dir: File?): Boolean {

    if (dir != null && dir.isDirectory) {
      val children: Array<String> = dir.list()
      for (i in children.indices) {
        val success: Boolean = deleteDir(File(dir, children[i]))
        if (!success) {
          return false
        }
      }
      return dir.delete()
    } else if (dir != null && dir.isFile()) {
      return dir.delete()
    } else {
      return false
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A cancelled settings screen is ignored; only RESULT_OK triggers the restart prompt.
    if (requestCode == settingsRequestCode && resultCode == Activity.RESULT_OK) {
      restartDialog()
    } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
      // Forward the scan result to the first fragment found that can handle it
      val inventoryRealFragment =
          supportFragmentManager.findFragmentByTag("InventoryRealFragment")
      if (inventoryRealFragment != null) {
        inventoryRealFragment.onActivityResult(requestCode, resultCode, data)
      } else {
        val inventoryPhysicalFragment =
            supportFragmentManager.findFragmentByTag(
                "InventoryPhysicalFragment"
            )
        if (inventoryPhysicalFragment != null) {
          inventoryPhysicalFragment.onActivityResult(requestCode, resultCode, data)
        } else {
          val draftFragment =
              supportFragmentManager.findFragmentByTag("DraftFragment")
          if (draftFragment != null) {
            draftFragment.onActivityResult(requestCode, resultCode, data)
          } else {
            val mainFragment =
                supportFragmentManager.findFragmentByTag("MainFragment")
            if (mainFragment != null) {
              mainFragment.onActivityResult(requestCode, resultCode, data)
            }
          }
        }
      }
    }
  }

  private fun restartDialog() {
    val dialogBuilder = AlertDialog.Builder(this)
    dialogBuilder.setTitle(R.string.dialog_restart_title)
    dialogBuilder.setIcon(R.drawable.ic_refresh_black_24dp)
    // The only button relaunches through SplashActivity after finishing this activity. Dismissing
    // the dialog otherwise keeps the current state.
    dialogBuilder.setMessage(R.string.dialog_restart_content)
        .setPositiveButton(R.string.btn_restart) { dialog, id ->
          val intent = Intent(this, SplashActivity::class.java)
          finish()
          startActivity(intent)
        }
    dialogBuilder.create()
    dialogBuilder.show()
  }

  override fun onBackPressed() {
    // The fragment currently in the frame container is identified by the tag given when it was
    // added through FragmentHelper.
    val currentFragment = supportFragmentManager.findFragmentById(R.id.frame)
    when (currentFragment!!.tag) {
      "MainFragment" -> {
        val dialog = MaterialDialog(this)
        dialog.title(R.string.dialog_warning)
        dialog.message(R.string.dialog_quitter)
        dialog.positiveButton(R.string.dialog_yes)
        dialog.negativeButton(R.string.dialog_no)
        dialog.icon(R.drawable.ic_error_red_48dp)
        // The quit dialog cannot be dismissed by touching outside or pressing back; one of the two
        // buttons must be chosen.
        dialog.cancelable(false)
        dialog.positiveButton {
          // The app cache directory is cleared before the activity finishes.
          deleteCache(dialog.getContext())
          dialog.dismiss()
          finish()
          overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
        dialog.negativeButton {
          dialog.dismiss()
        }
        dialog.show()
      }
      else -> {
        val fm = fragmentManager
        // Other screens pop one back stack entry if any exists; otherwise the default back
        // handling runs.
        if (fm.backStackEntryCount > 0) {
          fm.popBackStack()
        } else {
          super.onBackPressed()
        }
      }
    }
  }

  override fun attachBaseContext(base: Context) {
    // Runs before onCreate. The stored language and country replace the base context, so every
    // resource in this activity resolves in the chosen locale.
    val lang = LocaleHelper.getLanguage(base)
    val country = LocaleHelper.getCountry(base)
    super.attachBaseContext(LocaleHelper.onAttach(base, lang, country))
  }
}
