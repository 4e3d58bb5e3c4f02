package cn.obtelio.greenhomelib.gen

/**
 * 性别
 */
enum class GHGender(){
    
    /**
     * 男
     */
    Male,
    
    /**
     * 女
     */
    Female,
}
