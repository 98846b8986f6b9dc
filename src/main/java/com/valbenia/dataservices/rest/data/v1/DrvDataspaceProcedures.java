package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.OperationException;
import com.onwbp.adaptation.Repository;
import com.onwbp.adaptation.RootSessionImpl;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.BranchKey;
import com.valbenia.instance.HomeCreationSpec;
import com.valbenia.instance.HomeKey;
import com.valbenia.instance.VersionKey;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.service.Session;

import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

/**
 * The procedures on dataspaces and snapshots: information, creation, close, deletion, merge, lock
 * and unlock. An unknown dataspace answers 404; a refusal of the repository answers 403 with its
 * message.
 */
public final class DrvDataspaceProcedures
{
    /**
     * The pause between lock attempts while another user holds the lock. A 2-second wait gives
     * about 20 attempts.
     */
    private static final long LOCK_POLL_MILLIS = 100;

    private DrvDataspaceProcedures()
    {
    }

    public static AdaptationHome performInformationDataspace(final SessionContext aSessionContext, final HomeKey aKey)
    {
        return RESTParamHelper.getDataspace(aKey, aSessionContext);
    }

    /** A child of the spec's parent dataspace, as a copy of its datasets; an existing key answers 409. */
    public static AdaptationHome performCreateDataspace(final SessionContext aSessionContext, final HomeCreationSpec aSpec)
    {
        return createHome(aSessionContext, aSpec);
    }

    /** A read-only copy of the spec's parent dataspace; an existing key answers 409. */
    public static AdaptationHome performCreateSnapshot(final SessionContext aSessionContext, final HomeCreationSpec aSpec)
    {
        return createHome(aSessionContext, aSpec);
    }

    public static AdaptationHome performCloseDataspace(final SessionContext aSessionContext, final BranchKey aKey)
    {
        final DspDataspace dataspace = RESTParamHelper.getDataspace(aKey, aSessionContext);
        try
        {
            // The dataspace's monitor keeps the writability check and the close together. Other
            // procedures here hold the same monitor while they change this dataspace.
            synchronized (dataspace)
            {
                dataspace.checkWritable(userId(aSessionContext));
                dataspace.close();
            }
        }
        catch (final OperationException ex)
        {
            throw forbidden(ex);
        }
        return dataspace;
    }

    public static AdaptationHome performCloseSnapshot(final SessionContext aSessionContext, final VersionKey aKey)
    {
        final DspDataspace snapshot = RESTParamHelper.getDataspace(aKey, aSessionContext);
        try
        {
            synchronized (snapshot)
            {
                // Here close() alone can refuse; no writability check comes first.
                snapshot.close();
            }
        }
        catch (final OperationException ex)
        {
            throw forbidden(ex);
        }
        return snapshot;
    }

    /**
     * Deletes the closed dataspace or snapshot with its history when its data is to be deleted,
     * else only its history when asked.
     */
    public static void performDeletion(final DspDataspace aDataspace, final SessionContext aSessionContext,
        final Boolean isDeleteHistory, final Boolean isDeleteData)
    {
        // A null flag counts as false. Deleting the data removes the whole home, so the history
        // flag is not read then; with neither flag set, nothing is deleted.
        if (Boolean.TRUE.equals(isDeleteData))
        {
            Repository.getDefault().deleteHome(aDataspace);
        }
        else if (Boolean.TRUE.equals(isDeleteHistory))
        {
            aDataspace.deleteHistory();
        }
    }

    /**
     * Copies the dataspace's datasets and history into its parent, then closes it. A dataspace
     * without a parent answers 400.
     */
    public static AdaptationHome performMergeDataspace(final SessionContext aSessionContext, final BranchKey aKey)
    {
        final DspDataspace dataspace = RESTParamHelper.getDataspace(aKey, aSessionContext);
        final DspDataspace parent = dataspace.getParent();
        if (parent == null)
        {
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidParameter("dataspace", aKey.format()));
        }
        try
        {
            // Parent monitor first, then the child. Any code here that holds both must take them
            // in this order, or two concurrent merges could deadlock.
            synchronized (parent)
            {
                synchronized (dataspace)
                {
                    dataspace.mergeIntoParent(userId(aSessionContext));
                }
            }
        }
        catch (final OperationException ex)
        {
            throw forbidden(ex);
        }
        return dataspace;
    }

    /**
     * Locks the dataspace for the current user. While another user holds its lock, waits up to the
     * given number of seconds for it to be freed, then refuses.
     */
    public static void performLockDataspace(final SessionContext aSessionContext, final BranchKey aKey,
        final LockDataspaceRequestDTO aLockRequest, final Integer aWaitSeconds)
    {
        final DspDataspace dataspace = RESTParamHelper.getDataspace(aKey, aSessionContext);
        final String user = userId(aSessionContext);
        // A null or negative wait means a single try. For example, 3 seconds gives 3,000,000,000
        // ns, which fits easily in a long.
        final long waitNanos = TimeUnit.SECONDS.toNanos(aWaitSeconds == null ? 0 : Math.max(0, aWaitSeconds));
        final long deadline = System.nanoTime() + waitNanos;
        try
        {
            // With no wait, the first try is already the last.
            boolean isLastTry = waitNanos == 0;
            // The last try never returns false, so the loop ends either with the lock taken or
            // with lock() throwing, which answers 403.
            while (!tryLock(dataspace, user, isLastTry))
            {
                // The deadline is compared by subtraction so that a wrap-around of nanoTime does
                // not break the timeout. An interrupt also makes the next try the last.
                isLastTry = !sleep(LOCK_POLL_MILLIS) || System.nanoTime() - deadline >= 0;
            }
        }
        catch (final OperationException ex)
        {
            throw forbidden(ex);
        }
    }

    /**
     * Frees the current user's lock on the dataspace; an administrator who forces it frees another
     * user's lock.
     */
    public static void performUnlockDataspace(final SessionContext aSessionContext, final BranchKey aKey,
        final boolean isForce)
    {
        final DspDataspace dataspace = RESTParamHelper.getDataspace(aKey, aSessionContext);
        final Session session = aSessionContext.getSession();
        // Forcing counts only for an administrator on a RootSessionImpl session; for anyone else,
        // a force request becomes a plain unlock.
        final boolean isForced = isForce && session instanceof RootSessionImpl
            && ((RootSessionImpl) session).isUserAdministrator();
        try
        {
            synchronized (dataspace)
            {
                dataspace.unlock(userId(aSessionContext), isForced);
            }
        }
        catch (final OperationException ex)
        {
            throw forbidden(ex);
        }
    }

    private static AdaptationHome createHome(final SessionContext aSessionContext, final HomeCreationSpec aSpec)
    {
        // The parent is looked up before the repository monitor is taken, so an unknown parent
        // answers 404 without holding it.
        final DspDataspace parent = RESTParamHelper.getDataspace(aSpec.getParentKey(), aSessionContext);
        final Repository repository = Repository.getDefault();
        // The existence check and addHome run under one monitor, so two requests for the same key
        // cannot both pass the check. The selection procedure holds this same monitor.
        synchronized (repository)
        {
            if (repository.lookupHome(aSpec.getKey()) != null)
            {
                throw new LocalizedException(Response.Status.CONFLICT.getStatusCode(),
                    RestExecutionMessages.get_Error_Conflict_DataspaceExists(aSpec.getKey().format()));
            }
            try
            {
                // Comes after the 409 check: an existing key answers 409 even when the parent is
                // closed.
                parent.checkOpen();
            }
            catch (final OperationException ex)
            {
                throw forbidden(ex);
            }
            final DspDataspace home = new DspDataspace(aSpec.getKey(), parent, aSpec.getLabel(), aSpec.getDescription(),
                aSpec.getOwner().getUserId(), userId(aSessionContext));
            repository.addHome(home);
            return home;
        }
    }

    /** Locks unless another user holds the lock and this is not the last try; the last try refuses then. */
    private static boolean tryLock(final DspDataspace aDataspace, final String aUser, final boolean isLastTry)
    {
        synchronized (aDataspace)
        {
            final String owner = aDataspace.getLockOwner();
            // A closed dataspace, a free lock, or a lock the same user already holds all go
            // straight to lock(); so does any dataspace on the last try.
            if (!isLastTry && aDataspace.isOpen() && owner != null && !owner.equals(aUser))
            {
                return false;
            }
            aDataspace.lock(aUser);
            return true;
        }
    }

    /** Sleeps; false when interrupted, with the thread's interrupt status kept. */
    private static boolean sleep(final long aMillis)
    {
        try
        {
            Thread.sleep(aMillis);
            return true;
        }
        catch (final InterruptedException ex)
        {
            // Restores the interrupt status that catching the exception cleared, so callers
            // further up still see the interrupt.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static String userId(final SessionContext aSessionContext)
    {
        return aSessionContext.getSession().getUserReference().getUserId();
    }

    private static LocalizedException forbidden(final OperationException anException)
    {
        return new LocalizedException(Response.Status.FORBIDDEN.getStatusCode(), anException.getUserMessage());
    }
}
