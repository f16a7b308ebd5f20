/*
 * Announces a newly connected device. newInstance stores the DeviceBean in the fragment arguments
 * and onCreate reads it back. initView then shows the device name, plays a Lottie animation picked
 * from the app assets by that name, and closes the dialog after 3.5 seconds or when tvIKnown is
 * tapped.
 */
package com.jalvetec.transear.dialog

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.dialog.BaseDialogFragment
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.databinding.LayoutDeviceConnectedBinding
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceConnectedDialog : BaseDialogFragment<LayoutDeviceConnectedBinding>() {

    private var connectDevice: DeviceBean? = null

    private val DISMISS_DURATION = 3500L

    companion object {
        private const val KEY_DEVICE = "key_device"
        fun newInstance(device: DeviceBean?): DeviceConnectedDialog {
            return DeviceConnectedDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_DEVICE, device)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from arguments lets the device survive fragment recreation. A missing or
        // non-DeviceBean value leaves it null, and initView then falls back to the default name
        // string.
        connectDevice = arguments?.getSerializable(KEY_DEVICE) as? DeviceBean
    }

    override fun isImmerseStatusBar(): Boolean = false

    /**
     * Normalizes the name to lowercase letters and digits, so "Pro-X 2" becomes "prox2", then
     * scans each folder under assets/device whose name occurs in it. A file whose normalized name
     * contains the whole name is returned at once, for example "prox2.lottie", which normalizes to
     * "prox2lottie". Otherwise the first file of the first matching folder is kept as a fallback.
     * device/general/general.lottie is used when nothing matches.
     */
    private fun findLottie(device: String?): String {
        if (device.isNullOrBlank()) {
            return "device/general/general.lottie"
        }
        val assetManager = requireContext().assets
        val list = assetManager.list("device") ?: return "device/general/general.lottie"
        val name = device.lowercase().replace(Regex("[^a-z0-9]"), "")
        if (name.isBlank()) {
            return "device/general/general.lottie"
        }
        var selectFolder: String? = null
        list.forEach {
            if (name.contains(it)) {
                val files = assetManager.list("device/$it")
                files?.forEach { fileName ->
                    val fileNameTrim = fileName.lowercase().replace(Regex("[^a-z0-9]"), "")
                    if (fileNameTrim.contains(name)) {
                        JalvetecLogger.d("匹配到动画 $it - $fileName -- $name")
                        return "device/$it/$fileName"
                    } else if (name.contains(it.lowercase()) && selectFolder == null) {
                        selectFolder = "device/$it/$fileName"
                        JalvetecLogger.d("匹配到动画 $selectFolder")
                    }
                }
            }
        }
        return selectFolder ?: "device/general/general.lottie"
    }

    override fun initView() {
        val name = connectDevice?.name
            ?: getString(R.string.device_connect_dialog_default_name)
        binding.tvDeviceName.text = name

        binding.tvIKnown.setOnClickListener {
            dismissAllowingStateLoss()
        }
        val findLottie = findLottie(name)
        binding.lottie.setAnimation(findLottie)

        autoDismiss()
    }

    private fun autoDismiss() {
        // Runs in the fragment's lifecycleScope, so the timer is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            delay(DISMISS_DURATION)
            dismissAllowingStateLoss()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater): LayoutDeviceConnectedBinding {
        return LayoutDeviceConnectedBinding.inflate(inflater)
    }
}
