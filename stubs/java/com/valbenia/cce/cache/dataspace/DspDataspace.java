// Stands in for the host platform: a dataspace or snapshot in memory, with datasets, history and lock.
package com.valbenia.cce.cache.dataspace;

import com.onwbp.adaptation.AdaptationHome;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.HistoryEntry;
import com.onwbp.adaptation.OperationException;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.HomeKey;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DspDataspace extends AdaptationHome
{
    private final HomeKey key;
    private final DspDataspace parent;
    private final String label;
    private final String description;
    private final String owner;
    private final String creator;
    private final LocalDateTime creationDate = LocalDateTime.now();
    private final Map<String, CfContent> datasets = new LinkedHashMap<>();
    private final List<HistoryEntry> history = new ArrayList<>();
    private boolean open = true;
    private String lockOwner;

    public DspDataspace(final HomeKey aKey, final DspDataspace aParent, final String aLabel, final String aDescription, final String anOwner, final String aCreator)
    {
        this.key = aKey;
        this.parent = aParent;
        this.label = aLabel;
        this.description = aDescription;
        this.owner = anOwner;
        this.creator = aCreator;
        if (aParent != null)
        {
            aParent.datasets.values().forEach(dataset -> this.datasets.put(dataset.getAdaptationName().getStringName(), dataset.copyTo(this)));
        }
    }

    @Override
    public HomeKey getKey()
    {
        return this.key;
    }

    @Override
    public DspDataspace getParent()
    {
        return this.parent;
    }

    @Override
    public String getLabel()
    {
        return this.label;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public String getOwner()
    {
        return this.owner;
    }

    @Override
    public String getCreator()
    {
        return this.creator;
    }

    @Override
    public LocalDateTime getCreationDate()
    {
        return this.creationDate;
    }

    @Override
    public boolean isOpen()
    {
        return this.open;
    }

    @Override
    public String getLockOwner()
    {
        return this.lockOwner;
    }

    public boolean isSnapshot()
    {
        return !this.key.isBranch();
    }

    public CfContent getDataset(final String aName)
    {
        return this.datasets.get(aName);
    }

    public void addDataset(final CfContent aDataset)
    {
        this.datasets.put(aDataset.getAdaptationName().getStringName(), aDataset);
    }

    public List<HistoryEntry> getHistory()
    {
        return Collections.unmodifiableList(this.history);
    }

    public void addHistory(final HistoryEntry anEntry)
    {
        this.history.add(anEntry);
    }

    public void deleteHistory()
    {
        this.history.clear();
    }

    /** Refuses writes to a snapshot, a closed home, or a dataspace locked by another user. */
    public void checkWritable(final String aUser)
    {
        checkOpen();
        if (isSnapshot())
        {
            throw new OperationException(RestExecutionMessages.get_Error_Forbidden_ReadOnly(this.key.format()));
        }
        checkNotLockedByOther(aUser);
    }

    public void checkOpen()
    {
        if (!this.open)
        {
            throw new OperationException(RestExecutionMessages.get_Error_Forbidden_Closed(this.key.format()));
        }
    }

    private void checkNotLockedByOther(final String aUser)
    {
        if (this.lockOwner != null && !this.lockOwner.equals(aUser))
        {
            throw new OperationException(RestExecutionMessages.get_Error_Forbidden_Locked(this.key.format(), this.lockOwner));
        }
    }

    public void lock(final String aUser)
    {
        checkOpen();
        checkNotLockedByOther(aUser);
        this.lockOwner = aUser;
    }

    /** Frees the lock; only its owner may, unless forced. */
    public void unlock(final String aUser, final boolean isForced)
    {
        if (this.lockOwner == null || (!isForced && !this.lockOwner.equals(aUser)))
        {
            throw new OperationException(RestExecutionMessages.get_Error_Forbidden_NotLockOwner(this.key.format()));
        }
        this.lockOwner = null;
    }

    public void close()
    {
        checkOpen();
        this.open = false;
    }

    /** Copies this dataspace's datasets into its parent, then closes it. */
    public void mergeIntoParent(final String aUser)
    {
        checkWritable(aUser);
        this.parent.checkWritable(aUser);
        this.datasets.values().forEach(dataset -> this.parent.addDataset(dataset.copyTo(this.parent)));
        this.parent.history.addAll(this.history);
        this.open = false;
    }
}
