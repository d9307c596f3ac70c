/*
 * Wires the two lookup chains, each a presenter over a use case over a repository over a new
 * HttpController. Every call returns objects that share no state with those from earlier calls.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.HttpController;
import com.epson.tmutility.firmwareupdate.common.IHttpController;

public class EDCFactory
{
    public static IEDCPresenter createFirmwareVersionListPresenter()
    {
        IHttpController httpController = new HttpController(null);
        IEDCRepository repository = new EDCRepository(httpController);
        IEDCUseCase useCase = new FirmwareVersionListUseCase(repository);
        return new FirmwareVersionListPresenter(useCase);
    }

    /**
     * Same layering as above, differing only in the use case and presenter classes.
     */
    public static IEDCPresenter createChangeHistoryUrlPresenter()
    {
        IHttpController httpController = new HttpController(null);
        IEDCRepository repository = new EDCRepository(httpController);
        IEDCUseCase useCase = new ChangeHistoryUrlUseCase(repository);
        return new ChangeHistoryUrlPresenter(useCase);
    }

}
