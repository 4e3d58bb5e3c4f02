/*
 * Function object that encodes a GHAppFunction through JsonUtil; the result is typed Any.
 */
package cn.obtelio.greenhomelib.gen

import cn.obtelio.greenhomelib.utils.JsonUtil

object AppFunctionEncoder: (GHAppFunction)->Any {
    override fun invoke(subModel: GHAppFunction): Any {
        return JsonUtil.encodeGHAppFunction(subModel)
    }
}
