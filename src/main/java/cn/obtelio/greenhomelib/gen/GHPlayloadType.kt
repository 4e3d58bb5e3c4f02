/*
 * Lists the values a GHPlayload type field can take, and Java serialization stores each constant
 * by name, so renaming one changes how saved data maps back.
 */
package cn.obtelio.greenhomelib.gen

enum class GHPlayloadType{
    RepairOrder,
    Complaints,
    Consulting,
    Praise,
    Announcement,
    DeviceCall,
    FaceKeySuccess,
    NewWork,
    WorkStart,
    InvitationSuccess,
    BeInvitation,
    TenantsOverdue,
    TenantsRemoved,
    TenantsUnable,
    TenantsAble,
    Visitor,
    AutoScenePush,
    AuthApartmentSuccess,
    ThirdPush,

}
