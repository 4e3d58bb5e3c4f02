/*
 * Exposes the server calls for a user's apartments, the authorized cities, communities, groups,
 * buildings and apartments, and followed communities, each as an RxJava Observable. Each public
 * method only wraps a private emit helper in Observable.create, so no request is made until
 * subscription and every subscription makes its own request. The helpers call WebApi and pass the
 * emitter to lineTo, lineToNext or lineToComplete. Some also pass a callback that writes the
 * result into shared state on service: the apartment and followed-community lists, or the selected
 * community or apartment. Helpers that check arguments emit a GHError on null input without making
 * a request.
 */
package cn.obtelio.greenhomelib.service.impl

import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.R
import cn.obtelio.greenhomelib.gen.GHAddAttentionAuthCommunitiesR
import cn.obtelio.greenhomelib.gen.GHAttentionCommunity
import cn.obtelio.greenhomelib.gen.GHAuthApartment
import cn.obtelio.greenhomelib.gen.GHAuthBuildings
import cn.obtelio.greenhomelib.gen.GHAuthCommunity
import cn.obtelio.greenhomelib.gen.GHAuthGroups
import cn.obtelio.greenhomelib.gen.GHResidentType
import cn.obtelio.greenhomelib.gen.GHSaasListResult
import cn.obtelio.greenhomelib.gen.GHUserApartment
import cn.obtelio.greenhomelib.gen.addAttentionAuthCommunities
import cn.obtelio.greenhomelib.gen.delAttentionAuthCommunities
import cn.obtelio.greenhomelib.gen.getApartments
import cn.obtelio.greenhomelib.gen.getAttentionAuthCommunities
import cn.obtelio.greenhomelib.gen.getAuthApartments
import cn.obtelio.greenhomelib.gen.getAuthBuildings
import cn.obtelio.greenhomelib.gen.getAuthCitys
import cn.obtelio.greenhomelib.gen.getAuthCommunities
import cn.obtelio.greenhomelib.gen.getAuthGroups
import cn.obtelio.greenhomelib.gen.modifyApartment
import cn.obtelio.greenhomelib.gen.modifyAuthCommunity
import cn.obtelio.greenhomelib.http.WebApi
import cn.obtelio.greenhomelib.service.GHService
import io.reactivex.rxjava3.core.Observable
import unnamed.AppContext
import io.reactivex.rxjava3.core.Emitter
import unnamed.GHError
import unnamed.getContext
import unnamed.lineTo
import unnamed.lineToComplete
import unnamed.lineToNext

interface ApartmentInterface {
    /**
     * Supplied by the implementer. Its accountManager receives fetched lists, selectCommunity is
     * called after a community change, and its getString builds the null-parameter error messages.
     */
    val service: GHService

    /**
     * Emits the pair from getApartments. As a side effect it also replaces
     * accountManager.apartments with the fetched apartments.
     */
    fun getUserApartmentList(type: GHResidentType? = null): Observable<Pair<Array<GHUserApartment>, GHSaasListResult>> {
        return Observable.create {
            emitUserApartmentList(type, it)
        }
    }

    // The arguments are not passed on; all cities are requested.
    fun getAuthCities(first : Int? = null, second : Int? = null) : Observable<Array<String>>  {
        return Observable.create {
            emitAuthCities(it)
        }
    }

    /**
     * Only groupId reaches the request. As in getAuthApartments, first and second are ignored.
     */
    fun getAuthBuildings(first : Int? = null, second : Int? = null, groupId : String) : Observable<Array<GHAuthBuildings>> {
        return Observable.create {
            emitAuthBuildings(groupId, it)
        }
    }

    /**
     * All three filters are forwarded unchanged, nulls included.
     */
    fun getAuthCommunities(communityName : String? = null, cityName : String? = null, isFilterAttention : Boolean? = null) : Observable<Array<GHAuthCommunity>> {
        return Observable.create {
            emitAuthCommunities(communityName, cityName, isFilterAttention, it)
        }
    }

    fun getAuthApartments(first : Int? = null, second : Int? = null, buildingId : String) : Observable<Array<GHAuthApartment>> {
        return Observable.create {
            emitAuthApartments(buildingId, it)
        }
    }

    fun getAuthGroups(communityId : String) : Observable<Array<GHAuthGroups>> {
        return Observable.create {
            emitAuthGroups(communityId, it)
        }
    }

    /**
     * A null attentionCommunityId is still sent to the server, but only a non-null one is then made
     * the selected community.
     */
    fun modifyAuthCommunity(attentionCommunityId: String?) : Observable<Unit> {
        return Observable.create {
            emitModifyAuthCommunity(attentionCommunityId, this, it)
        }
    }

    /**
     * A null apartmentId produces an error instead of a request. A successful call also makes the
     * returned apartment the selected one.
     */
    fun modifyApartment(apartmentId: String?) : Observable<GHUserApartment> {
        return Observable.create {
            emitModifyApartment(apartmentId, it)
        }
    }

    fun getAttentionAuthCommunities() : Observable<Array<GHAttentionCommunity>> {
        return Observable.create {
            emitAttentionAuthCommunities(this, it)
        }
    }

    /**
     * Both communityId and communityCode must be non-null, or the Observable errors without a
     * request.
     */
    fun addAttentionAuthCommunities(communityId : String?, communityCode : String?) : Observable<GHAddAttentionAuthCommunitiesR> {
        return Observable.create {
            emitAddAttentionAuthCommunities(communityId, communityCode, this, it)
        }
    }

    /**
     * A successful delete does not change accountManager.attentionCommunities; refetch with
     * getAttentionAuthCommunities to refresh it.
     */
    fun delAttentionAuthCommunities(attentionCommunityId : String?) : Observable<Unit> {
        return Observable.create {
            emitDelAttentionAuthCommunities(attentionCommunityId, this, it)
        }
    }

    /**
     * The pair's first element may be null. In that case accountManager.apartments is set to an
     * empty list, so a stale list is not kept.
     */
    private fun emitUserApartmentList(type: GHResidentType?, emitter: Emitter<Pair<Array<GHUserApartment>, GHSaasListResult>>) : Unit {
        WebApi.getApartments(type).lineToNext(emitter, {
            val tmpList = ArrayList<GHUserApartment>()
            it.first?.apply {
                tmpList.addAll(this)
            }
            // The copy gives the account manager its own mutable list, separate from the response
            // array. If accountManager is null, the assignment is skipped.
            service.accountManager?.apartments = tmpList
        })
    }

    private fun emitAuthCities(emitter : Emitter<Array<String>>) {
        WebApi.getAuthCitys().lineTo(emitter)
    }

    private fun emitAuthBuildings(groupId : String, emitter : Emitter<Array<GHAuthBuildings>>) {
        WebApi.getAuthBuildings(groupId).lineTo(emitter)
    }

    private fun emitAuthCommunities(communityName: String?, cityName: String?, isFilterAttention: Boolean?, emitter: Emitter<Array<GHAuthCommunity>>) {
        WebApi.getAuthCommunities(communityName, cityName, isFilterAttention).lineTo(emitter)
    }

    private fun emitAuthApartments(buildingId: String, emitter: Emitter<Array<GHAuthApartment>>) {
        WebApi.getAuthApartments(buildingId).lineTo(emitter)
    }

    private fun emitAuthGroups(communityId : String, emitter: Emitter<Array<GHAuthGroups>>) {
        WebApi.getAuthGroups(communityId).lineTo(emitter)
    }

    /**
     * self is the same instance that created the Observable, passed explicitly so the helper can
     * reach service.
     */
    private fun emitModifyAuthCommunity(attentionCommunityId: String?, self : ApartmentInterface, emitter: Emitter<Unit>) {
        WebApi.modifyAuthCommunity(attentionCommunityId).lineToComplete(emitter, {
            attentionCommunityId?.apply {
                self.service.selectCommunity(this)
            }
        })
    }

    private fun emitModifyApartment(apartmentId: String?, emitter: Emitter<GHUserApartment>) {
        // A null apartmentId fails before any request is made. The error message is itself null
        // when no context is available.
        if(apartmentId == null) {
            emitter.onError(GHError(AppContext.getContext()?.getString(R.string.error_msg_param_illegal)))
            return
        }
        // The returned apartment is selected through the service obtained from the application
        // context, not through service.
        WebApi.modifyApartment(apartmentId).lineToNext(emitter, {
            ((AppContext.getContext() as BaseApplication).ghService)?.selectApartment(it)
        })
    }

    /**
     * Each successful fetch replaces accountManager.attentionCommunities with a fresh copy, which
     * is an empty list if the server returns an empty array.
     */
    private fun emitAttentionAuthCommunities(self : ApartmentInterface, emitter: Emitter<Array<GHAttentionCommunity>>) {
        WebApi.getAttentionAuthCommunities().lineToNext(emitter,{
            val tmpList = ArrayList<GHAttentionCommunity>()
            tmpList.addAll(it)
            self.service.accountManager?.attentionCommunities = tmpList
        })
    }

    private fun emitAddAttentionAuthCommunities(communityId: String?, communityCode: String?, self : ApartmentInterface, emitter: Emitter<GHAddAttentionAuthCommunitiesR>) {
        // With communityId "a" and communityCode null, this check fails and the else branch emits
        // the null-parameter error.
        if((communityId != null) && (communityCode != null)) {
            WebApi.addAttentionAuthCommunities(communityId, communityCode).lineTo(emitter)
        } else {
            // This message comes from service.getString, unlike emitModifyApartment, which reads
            // it from the application context.
            emitter.onError(GHError(self.service.getString(R.string.error_msg_param_null)))
        }
    }

    private fun emitDelAttentionAuthCommunities(attentionCommunityId: String?, self : ApartmentInterface, emitter: Emitter<Unit>) {
        // A null attentionCommunityId ends with an error and no request is made.
        if(attentionCommunityId == null) {
            emitter.onError(GHError(self.service.getString(R.string.error_msg_param_null)))
            return
        }
        WebApi.delAttentionAuthCommunities(attentionCommunityId).lineTo(emitter)
    }
}
