package app.data;

import i.q0_2;

import io.reactivex.Single;

import simcard.SimCard2;
import simcard.SimCardInfo;

public interface StreamRepository extends BaseRepository {

    /**
     * Looks up by a long card id, while fetchSimCardInfo takes an ICC id string.
     */
    @q0_2
    SimCard2 findSimCard(long cardId);

    Single<SimCardInfo> fetchSimCardInfo(String iccId);

}
