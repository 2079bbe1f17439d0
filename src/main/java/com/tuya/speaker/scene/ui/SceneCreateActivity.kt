/*
 * Edits a voice-triggered scene made of spoken trigger phrases (the entity's expression list) and
 * an ordered list of actions, either for a new scene or for one loaded by id. Setup screens and
 * dialogs report edits as SetIntent events on RxBus. The bus handler applies each edit to the
 * single mutable SceneDetailEntity and rebinds OrderAdapter or TaskAdapter from it. Loading,
 * saving and deleting go through SceneCreateViewModel, whose LiveData observers dismiss the
 * progress view, replace the entity, show toasts or close the screen. The bus handlers and the
 * click listeners all read detailEntity and sceneViewModel, which are first assigned in initData
 * at the end of init.
 */
package com.tuya.speaker.scene.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.device.entity.Dps
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.OrderAdapter
import com.tuya.speaker.scene.adapter.TaskAdapter
import com.tuya.speaker.scene.dialog.ActionTypeSelectDialogFragment
import com.tuya.speaker.scene.dialog.SelectListener
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.event.SetIntent.Type
import com.tuya.speaker.scene.ui.set.AddSceneOrderActivity
import com.tuya.speaker.scene.ui.set.AskTtsSetActivity
import com.tuya.speaker.scene.ui.set.TaskMusicSetActivity
import com.tuya.speaker.scene.ui.set.TaskNewsSetActivity
import com.tuya.speaker.scene.ui.set.TaskStorySetActivity
import com.tuya.speaker.scene.ui.set.TaskWeatherSetActivity
import com.tuya.speaker.scene.view.SceneCreateViewModel
import com.tuya.speaker.scene.view.SceneCreateViewModel.RType

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Collections

/**
 * Holds one SceneDetailEntity as the working copy. Every edit changes its lists in place, writes
 * the list back to the entity, and then rebinds an adapter, so the entity stays the only source of
 * truth for both lists.
 */
class SceneCreateActivity : ParentActivity() {
    /**
     * Starts as an empty entity and is replaced by the one the view model loads. Its expression
     * and actions may be null, so each editor falls back to a new list and then assigns that list
     * back to the entity.
     */
    private lateinit var detailEntity: SceneDetailEntity
    private lateinit var orderAdapter: OrderAdapter
    private lateinit var taskAdapter: TaskAdapter
    /**
     * 0 means a new scene. A non-zero id from the launching intent triggers a load. The id is
     * passed on save and is reset to 0 when loading fails.
     */
    private var sceneId: Long = 0
    private lateinit var sceneViewModel: SceneCreateViewModel
    /**
     * The RxBus subscription made in onCreate. It is disposed in onDestroy so that bus events stop
     * reaching this screen.
     */
    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or a null intent both give 0, which puts the screen in create mode.
        sceneId = intent?.getLongExtra("key_scene_id", 0L)?:0L
        setContentView(R.layout.scene_layout_scene_create)

        // Sends each SetIntent to an editor by its type. Types not matched by any branch, such as
        // SCENE, are ignored here.
        disposable = RxBus.broadcast(SetIntent::class.java)
            .subscribe(object : Consumer<SetIntent> {
                override fun accept(t: SetIntent) {
                    if (t.type == Type.ORDER_DELETE) {
                        // Phrase deletes carry both the text and its position, so removeOrder can
                        // fall back to a text match.
                        removeOrder(t.content, t.index)
                    } else if (t.type == Type.TASK_DELETE) {
                        removeAction(t)
                    } else if (t.type == Type.TASK_MODIFY) {
                        modifyItem(t)
                    } else if (t.type == Type.ORDER) {
                        addOrder(t.content)
                    } else if (t.type == Type.MUSIC || t.type == Type.NEWS ||
                        t.type == Type.TTS || t.type == Type.WEATHER || t.type == Type.STORY
                    ) {
                        // Media, weather and speech results share addTask. An index of -1 appends
                        // a new action, and any other index edits the action at that position.
                        addTask(t)
                    } else if (t.type == Type.DEVICE || t.type == Type.SCENE_DEVICE ||
                        t.type == Type.SCENE_SCENE
                    ) {
                        // Device and scene results carry an action payload, which addDeviceTask
                        // stores on the bean.
                        addDeviceTask(t)
                    }
                }
            })

        init()
    }

    /**
     * Binds the title, the two lists and the click listeners. It calls initData last, which
     * creates the entity and the view model that those listeners use.
     */
    private fun init() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.scene_create_scene)
        val tvDelete = findViewById<TextView>(R.id.tv_delete)
        tvDelete.visibility = View.GONE
        val orderSayTo: TextView = findViewById(R.id.tv_scene_order_say_to)
        // Fills the awake-word string into the phrase hint texts.
        orderSayTo.text = getString(R.string.scene_order_say_to,
            getString(R.string.ty_speaker_awake_word)
        )
        val orderActionTip: TextView = findViewById(R.id.tv_scene_order_action_tip)
        orderActionTip.text = getString(R.string.scene_order_action_tip,
            getString(R.string.ty_speaker_awake_word)
        )
        orderAdapter = OrderAdapter()
        var orderList: SwipeMenuRecyclerView = findViewById(R.id.order_list)
        orderList.layoutManager = object :
            LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        orderList.adapter = orderAdapter
        taskAdapter = TaskAdapter()
        var actionList: SwipeMenuRecyclerView = findViewById(R.id.action_list)
        actionList.layoutManager = object :
            LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Only the action list can be reordered by long-press drag. The phrase list has no move
        // listener.
        actionList.setLongPressDragEnabled(true)
        actionList.adapter = taskAdapter
        actionList.setOnItemStateChangedListener(object : OnItemStateChangedListener {
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Idle means the drag has ended; rebinding from the swapped list keeps
                // the item views in step with the model order.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    taskAdapter.setData(detailEntity.actions)
                }
            }

        })
        actionList.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder?,
                targetHolder: RecyclerView.ViewHolder?
            ): Boolean {
                // Only items of the same view type may swap places
                if (srcHolder?.itemViewType != targetHolder?.itemViewType) {
                    return false
                }
                // A null holder falls back to position 0. Example: dragging row 2 onto row 1 swaps
                // actions[2] and actions[1] and animates the move. The full rebind waits until the
                // drag goes idle.
                val fromPosition = srcHolder?.adapterPosition ?: 0
                val toPosition = targetHolder?.adapterPosition ?: 0
                // The model list is swapped before the adapter is notified, so the saved action
                // order matches what the user sees.
                Collections.swap(detailEntity.actions, fromPosition, toPosition)
                taskAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

        })

        val ivLeft: ImageView = findViewById(R.id.iv_left)
        ivLeft.throttleFirst(Consumer {
            finish()
        })
        // tvDelete was hidden above and is shown only after a loaded entity arrives, so delete can
        // be reached only for an existing scene.
        tvDelete.throttleFirst(Consumer {
            sceneViewModel.deleteScene(detailEntity)
        })
        var addOrder: LinearLayout = findViewById(R.id.layout_add_order)
        addOrder.throttleFirst(Consumer {
            val intent = Intent(this, AddSceneOrderActivity::class.java)
            // Passes a copy of the current phrases as history. A null phrase list is sent as an
            // empty list.
            intent.putStringArrayListExtra(
                "key_order_history",
                ArrayList(detailEntity.expression ?: ArrayList<String>())
            )
            startActivity(intent)
        })
        var addTask: LinearLayout = findViewById(R.id.layout_add_action)
        addTask.throttleFirst(Consumer {
            openSelectDialog()
        })
        val tvRight: TextView = findViewById(R.id.tv_right)
        tvRight.throttleFirst(Consumer {
            // The progress view stays up until the result or currentSceneEntity observer dismisses
            // it.
            showProgress()
            sceneViewModel.createOrUpdateSceneEntity(detailEntity, sceneId)
        })
        initData()
    }

    private fun initData() {
        // Starts from an empty entity, so updateUI and the editors work before a load finishes, or
        // when no load happens at all.
        detailEntity = SceneDetailEntity()
        sceneViewModel = ViewModelProviders.of(this).get(SceneCreateViewModel::class.java)
        sceneViewModel.currentSceneEntity.observe(this, Observer {
            dismissProgress()
            // A null value keeps the current entity instead of replacing it.
            detailEntity = it?: detailEntity
            val tvDeleter = findViewById<TextView>(R.id.tv_delete)
            tvDeleter.visibility = View.VISIBLE
            updateUI()
        })
        sceneViewModel.result.observe(this, Observer {
            dismissProgress()
            if (it == RType.DETAIL_ERROR) {
                // Resetting the id lets the screen continue as a new scene, and a later save
                // passes 0 to createOrUpdateSceneEntity.
                sceneId = 0L
                ToastUtils.show(this, getString(R.string.network_error))
            } else if (it == RType.SAVE_ERROR) {
            } else if (it == RType.SAVE_SUCCESS) {
                // SAVE_SUCCESS closes the screen with no toast. SAVE_ERROR has no handling in this
                // observer.
                finish()
            } else if (it == RType.SAVE_NO_ACTION) {
                ToastUtils.show(this, getString(R.string.scene_add_no_action))
            } else if (it == RType.SAVE_NO_ORDER) {
                ToastUtils.show(this, getString(R.string.scene_add_no_order))
            } else if (it == RType.DELETE_SUCCESS) {
                ToastUtils.show(this, getString(R.string.scene_delete_scene_success))
                finish()
            } else if (it == RType.DELETE_ERROR) {
                ToastUtils.show(this, getString(R.string.network_error))
            }
        })
        sceneViewModel.message.observe(this, Observer {
            // Shows any free-text message the view model posts.
            ToastUtils.show(this, it)
        })
        // Shows the empty lists at once. A loaded entity later replaces them through
        // currentSceneEntity.
        updateUI()
        if (sceneId != 0L) {
            showProgress()
            sceneViewModel.loadSceneDetail(sceneId)
        }
    }

    private fun updateUI() {
        orderAdapter.setData(detailEntity.expression)
        taskAdapter.setData(detailEntity.actions)
    }

    /**
     * Empty text is ignored. Duplicate phrases are appended without any check.
     */
    private fun addOrder(content: String) {
        if (content.isEmpty()) {
            return
        }
        var src: MutableList<String> = detailEntity.expression ?: ArrayList<String>()
        src.add(content)
        detailEntity.expression = src
        orderAdapter.setData(detailEntity.expression)
    }

    /**
     * Prefers the exact position, and otherwise removes the first equal phrase. Example: with
     * ["a","b","a"] and the event ("a", 5), index 5 is out of range, so indexOf returns 0 and the
     * first "a" is removed.
     */
    private fun removeOrder(content: String, index: Int) {
        if (content.isEmpty()) {
            return
        }
        var src: MutableList<String> = detailEntity.expression ?: ArrayList<String>()
        if (index < src.size && TextUtils.equals(src.get(index), content)) {
            src.removeAt(index)
        } else {
            val i = src.indexOf(content)
            if (i != -1) {
                src.removeAt(i)
            }
        }
        detailEntity.expression = src
        orderAdapter.setData(detailEntity.expression)
    }

    /**
     * Removes the action only when the bean at the index has the same desc as the event. There is
     * no text fallback here, so a mismatch removes nothing, but the list is still rebound.
     */
    private fun removeAction(intent: SetIntent) {
        var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
            ?: ArrayList<SceneDetailEntity.ActionBean>()
        val index = intent.index
        if (index < src.size && src.get(index).desc == intent.content) {
            src.removeAt(index)
        }
        detailEntity.actions = src
        taskAdapter.setData(src)
    }

    /**
     * Finds the action by both index and desc, then opens the setup screen for its type with the
     * current content, index and duration. Types without a branch leave intentNew null, so nothing
     * opens.
     */
    private fun modifyItem(intent: SetIntent) {
        var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
            ?: ArrayList<SceneDetailEntity.ActionBean>()
        val index = intent.index
        var bean: SceneDetailEntity.ActionBean? = null
        if (index < src.size && src.get(index).desc == intent.content) {
            bean = src.get(index)
        }
        bean ?: return
        var intentNew: Intent? = null
        if (bean.type == Type.MUSIC.id) {
            intentNew = Intent(this, TaskMusicSetActivity::class.java)
        } else if (bean.type == Type.NEWS.id) {
            intentNew = Intent(this, TaskNewsSetActivity::class.java)
        } else if (bean.type == Type.WEATHER.id) {
            intentNew = Intent(this, TaskWeatherSetActivity::class.java)
        } else if (bean.type == Type.STORY.id) {
            intentNew = Intent(this, TaskStorySetActivity::class.java)
        } else if (bean.type == Type.DEVICE.id) {
            intentNew = Intent(this, SceneDeviceSetActivity::class.java)
            val data = bean.action?.dps
            // Only the first dp is read. If it is the volume dp, its value is passed on, and in
            // every other case the volume stays 0.
            var volume = 0
            if (data?.isNotEmpty() == true) {
                try {
                    if (Dps.CHANGE_VOLUME == data.get(0).dpId) {
                        // The value is parsed from its string form, so "35" gives 35. A form such
                        // as "35.0" throws, the exception is caught and printed, and volume stays
                        // 0.
                        volume = Integer.valueOf(data.get(0).dpValue.toString())
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
            intentNew.putExtra("data_volume", volume)
        } else if (bean.type == Type.TTS.id) {
            intentNew = Intent(this, AskTtsSetActivity::class.java)
        }
        intentNew?.putExtra("data_content", intent.content)
        intentNew?.putExtra("data_index", intent.index)
        intentNew?.putExtra("data_duration", intent.duration)
        if (intentNew != null) {
            startActivity(intentNew)
        }
    }

    private fun addTask(intent: SetIntent) {
        // An index of -1 marks a new action. Any other index is treated as an edit of an existing
        // action.
        if (intent.index == -1) {
            var ab = SceneDetailEntity.ActionBean()
            ab.type = intent.type.id
            ab.desc = intent.content
            ab.duration = intent.duration
            var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
                ?: ArrayList<SceneDetailEntity.ActionBean>()
            src.add(ab)
            detailEntity.actions = src
            taskAdapter.setData(src)
        } else {
            modifyTask(intent)
        }
    }

    /**
     * Updates only desc and duration, and the action's type is kept. An out-of-range index changes
     * nothing, but the list is still written back and rebound.
     */
    private fun modifyTask(intent: SetIntent) {
        var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
            ?: ArrayList<SceneDetailEntity.ActionBean>()
        if (intent.index < src.size) {
            src[intent.index].desc = intent.content
            src[intent.index].duration = intent.duration
        }
        detailEntity.actions = src
        taskAdapter.setData(src)
    }

    private fun addDeviceTask(intent: SetIntent) {
        // Works like addTask for device and scene actions, but stores the action payload instead
        // of a duration. The edit branch likewise updates only desc and action.
        if (intent.index == -1) {
            var ab = SceneDetailEntity.ActionBean()
            ab.desc = intent.content
            ab.type = intent.type.id
            ab.action = intent.action
            var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
                ?: ArrayList<SceneDetailEntity.ActionBean>()
            src.add(ab)
            detailEntity.actions = src
            taskAdapter.setData(src)
        } else {
            var src: MutableList<SceneDetailEntity.ActionBean> = detailEntity.actions
                ?: ArrayList<SceneDetailEntity.ActionBean>()
            if (intent.index < src.size) {
                src[intent.index].desc = intent.content
                src[intent.index].action = intent.action
            }
            detailEntity.actions = src
            taskAdapter.setData(src)
        }
    }

    private fun openSelectDialog() {
        // canAddWeather turns false once a weather action exists; canAddMedia turns false once a
        // news, music or story action exists. Both flags go to the selection dialog.
        var canAddWeather = true
        var canAddMedia = true
        // A null action list leaves both flags true.
        detailEntity.actions?.forEach {
            if (it.type == Type.WEATHER.id) {
                canAddWeather = false
            } else if (it.type == Type.NEWS.id || it.type == Type.MUSIC.id || it.type == Type.STORY.id) {
                canAddMedia = false
            }
        }
        // Maps the chosen type to its setup screen. SCENE opens the scene picker, and a type
        // without a branch starts nothing.
        val dialog = ActionTypeSelectDialogFragment.newInstance(canAddWeather, canAddMedia, object : SelectListener {
            override fun onSelect(type: Type) {
                var intent: Intent? = null
                if (type == Type.MUSIC) {
                    intent = Intent(this@SceneCreateActivity, TaskMusicSetActivity::class.java)
                } else if (type == Type.NEWS) {
                    intent = Intent(this@SceneCreateActivity, TaskNewsSetActivity::class.java)
                } else if (type == Type.WEATHER) {
                    intent = Intent(this@SceneCreateActivity, TaskWeatherSetActivity::class.java)
                } else if (type == Type.STORY) {
                    intent = Intent(this@SceneCreateActivity, TaskStorySetActivity::class.java)
                } else if (type == Type.DEVICE) {
                    intent = Intent(this@SceneCreateActivity, SceneDeviceSetActivity::class.java)
                } else if (type == Type.SCENE) {
                    intent = Intent(this@SceneCreateActivity, SmartSceneSelectActivity::class.java)
                } else if (type == Type.TTS) {
                    intent = Intent(this@SceneCreateActivity, AskTtsSetActivity::class.java)
                }
                intent?.run {
                    startActivity(this)
                }
            }
        })
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing) {
            dialog.show(supportFragmentManager, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's hold on this activity and stops bus delivery, so no edits are
        // applied to the entity after this point.
        sceneViewModel.destroy(this)
        disposable.dispose()
    }
}
