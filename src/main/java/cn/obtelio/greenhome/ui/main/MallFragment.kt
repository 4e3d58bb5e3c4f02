/*
 * Declares an empty main-screen fragment whose behaviour all comes from BaseMainFragment.
 */
package cn.obtelio.greenhome.ui.main

import cn.obtelio.greenhome.ui.base.BaseMainFragment

class MallFragment:BaseMainFragment()
