/*
 * Maps scene and device types to string resource IDs used as display labels, with R.string.other
 * as the fallback.
 */
package unnamed

import cn.obtelio.greenhomelib.gen.GHDeviceType
import cn.obtelio.greenhomelib.gen.GHSceneType
import com.obtelio.gwh.pro.R

object ResourceMapper {
    // 将场景类型转换为字符串资源ID
    fun sceneTypeToStringRes(type: GHSceneType?): Int = when (type) {
        GHSceneType.OffHome -> R.string.off_home
        GHSceneType.AtHome -> R.string.at_home
        GHSceneType.Sleep -> R.string.sleep
        GHSceneType.GetUp -> R.string.get_up
        GHSceneType.Meeting -> R.string.meeting
        GHSceneType.Food -> R.string.eating
        GHSceneType.Media -> R.string.media
        GHSceneType.Read -> R.string.read
        GHSceneType.Play -> R.string.play
        // This when has no else branch, so it must name every GHSceneType value; Other and null
        // share the fallback string.
        GHSceneType.Other, null -> R.string.other
    }

    // 将设备类型转换为字符串资源ID
    fun deviceTypeToStringRes(type: GHDeviceType?): Int =
        when (type) {
            GHDeviceType.Light -> R.string.light
            GHDeviceType.TempLight -> R.string.temp_light
            GHDeviceType.ColorTempLight -> R.string.color_temp_light
            // Several variants collapse onto one label; for example, both Air and Air_V2 return
            // R.string.air_condition.
            GHDeviceType.Air, GHDeviceType.Air_V2 -> R.string.air_condition
            GHDeviceType.IRPanel -> R.string.ir_panel
            GHDeviceType.TempHumiSensor -> R.string.temp_humi_sensor
            GHDeviceType.HumanSensor -> R.string.human_behavior_sensor
            GHDeviceType.TV -> R.string.tv
            // All six air sensor variants map to the same air_sensor string.
            GHDeviceType.AirSensor,
            GHDeviceType.AirSensorZ514,
            GHDeviceType.AirSensorZ514_01, GHDeviceType.AirSensorZ514_02,
            GHDeviceType.AirSensorZ514_03, GHDeviceType.AirSensorZ514_04 -> R.string.air_sensor

            GHDeviceType.Fan -> R.string.fan
            // Both fresh air types share one label.
            GHDeviceType.FreshAir, GHDeviceType.FreshAir_Switch_Mode -> R.string.fresh_air
            GHDeviceType.FloorHeat -> R.string.floor_heat
            GHDeviceType.IRBodySensor -> R.string.ir_body_sensor
            GHDeviceType.DoorSensor -> R.string.door_sensor
            GHDeviceType.FuelGasSensor -> R.string.fuel_gas_sensor
            GHDeviceType.WaterSensor -> R.string.water_sensor
            GHDeviceType.SmokeSensor -> R.string.smoke_sensor
            GHDeviceType.PanelSensor -> R.string.pannel_sensor
            GHDeviceType.NormalDISensor -> R.string.normal_di_sensor
            GHDeviceType.AcoustoOpticSensor -> R.string.acousto_optic_sensor
            GHDeviceType.SmartSocket -> R.string.smart_socket
            GHDeviceType.SmartDoorLock -> R.string.smart_door_lock
            GHDeviceType.EmergencyButton -> R.string.emergency_button
            // All four curtain variants share R.string.curtain.
            GHDeviceType.Curtain, GHDeviceType.Curtain_Switch,
            GHDeviceType.Curtain_Double, GHDeviceType.Curtain_Double_Switch -> R.string.curtain

            GHDeviceType.Camera -> R.string.camera
            else -> R.string.other
        }
}
