/*
 * Manages family accounts: the list shows each member's name, mobile and used amount, a toolbar
 * item opens an add form, and each row's delete button asks for confirmation first. Both the add
 * and delete requests go through BbysRepository with a dialog observer and are bound to this
 * activity's lifecycle. On success they toast the server message and reload the list through
 * onStateRetry; a failed result changes nothing on screen.
 */
package cn.dratevan.module.personal.wallet

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import cn.dratevan.R
import cn.dratevan.model2.FamilyAccount
import cn.dratevan.module.personal.vmodel.FamilyAccountVModel
import cn.dratevan.photo.BbysRepository

import com.calnolor.framework.core.activity.BaseListActivity
import com.calnolor.framework.core.observer.Observers
import com.calnolor.framework.core.view.withCallback
import com.calnolor.framework.core.vmodel.ListVModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

/**
 * 家庭账号: 家庭成员共用本账户余额; 添加, 删除
 */
class FamilyAccountActivity : BaseListActivity<FamilyAccount>() {

    /**
     * Created on first access by ViewModelProviders and scoped to this activity; the base list
     * reads accounts through this override.
     */
    override val viewModel: ListVModel<FamilyAccount> by lazy { ViewModelProviders.of(this).get(FamilyAccountVModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paging is turned off, and the first load is started directly in onCreate.
        setLoadMoreEnabled(false)
        onStateRetry()
    }

    override fun createAdapter(): BaseQuickAdapter<FamilyAccount, out BaseViewHolder> =
            object : BaseQuickAdapter<FamilyAccount, BaseViewHolder>(R.layout.item_family_account) {
                override fun convert(helper: BaseViewHolder, item: FamilyAccount) {
                    helper.setText(R.id.family_account_name, item.memberName)
                    helper.setText(R.id.family_account_mobile, item.mobile)
                    // The used amount is wrapped in a prefix and a 元 suffix, e.g. a value printing
                    // as 12.5 becomes "已用12.5元".
                    helper.setText(R.id.family_account_used_amount, "已用${item.usedAmount}元")
                    // Registers the delete button so its taps reach onItemChildClick2; it is the
                    // only child view registered in this adapter.
                    helper.addOnClickListener(R.id.family_account_delete_action)
                }
            }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<FamilyAccount, in BaseViewHolder>, view: View, position: Int) {
        // Every child click is handled as a delete, since the delete button is the only registered
        // child view. The item at the tapped position is required to exist.
        val account = adapter.getItem(position)!!
        alert {
            // The member's name is shown so the user can see which account will be removed.
            message = "是否删除 ${account.memberName}？"
            positiveButton("是") {
                // The request starts only after the user confirms; the negative button just closes
                // the dialog.
                BbysRepository.INSTANCE.deleteFamilyAccount(account.id)
                        .bindToLifecycle(this@FamilyAccountActivity)
                        .withCallback(Observers.createDialogObserver(this@FamilyAccountActivity))
                        .subscribe { result ->
                            if (result.isSuccess) {
                                toast(result.msg)
                                // Reloads the list so the removed account disappears.
                                onStateRetry()
                            }
                        }
            }
            negativeButton("否") {}
        }.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The add item is always shown in the action bar; its id is matched in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.family_account_add_action, Menu.NONE, R.string.family_account_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.family_account_add_action) {
            showAddDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showAddDialog() {
        // Inflated without a parent, because the alert dialog hosts it as its custom view.
        val form = layoutInflater.inflate(R.layout.dialog_family_account_add, null)
        alert {
            titleResource = R.string.family_account_add
            customView = form
            positiveButton("添加") {
                // Name and mobile are read as typed when the button is pressed; the repository
                // call then takes the mobile first and the name second.
                val name = form.findViewById<EditText>(R.id.family_account_add_name).text.toString()
                val mobile = form.findViewById<EditText>(R.id.family_account_add_mobile).text.toString()
                BbysRepository.INSTANCE.addFamilyAccount(mobile, name)
                        .bindToLifecycle(this@FamilyAccountActivity)
                        .withCallback(Observers.createDialogObserver(this@FamilyAccountActivity))
                        .subscribe { result ->
                            if (result.isSuccess) {
                                toast(result.msg)
                                // Reloads the list so the new member shows up.
                                onStateRetry()
                            }
                        }
            }
            negativeButton("取消") {}
        }.show()
    }
}
